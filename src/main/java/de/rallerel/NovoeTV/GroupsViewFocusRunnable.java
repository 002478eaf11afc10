/*
 * Posted work that gives input focus to the channels screen's groups view.
 */
package de.rallerel.NovoeTV;

class GroupsViewFocusRunnable implements Runnable {
	final ChannelsPostRunnable owner;

	GroupsViewFocusRunnable(ChannelsPostRunnable runnable) {
		owner = runnable;
	}

	public void run() {
		ChannelsActivity.getGroupsView(owner.activity).requestFocus();
	}
}
