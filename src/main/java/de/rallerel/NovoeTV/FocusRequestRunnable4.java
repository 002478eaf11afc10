package de.rallerel.NovoeTV;

class FocusRequestRunnable4 implements Runnable {
	final ChannelsPostRunnable owner;

	FocusRequestRunnable4(ChannelsPostRunnable runnable) {
		owner = runnable;
	}

	public void run() {
		ChannelsActivity.getGroupsView(owner.activity).requestFocus();
	}
}
