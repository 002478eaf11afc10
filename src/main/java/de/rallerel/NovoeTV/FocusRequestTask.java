/*
 * Runnable that gives input focus to the channels activity's channel view, reached through the
 * owning handler runnable.
 */
package de.rallerel.NovoeTV;

class FocusRequestTask implements Runnable {
	final ChannelsHandlerRunnable owner;

	FocusRequestTask(ChannelsHandlerRunnable runnable) {
		owner = runnable;
	}

	public void run() {
		ChannelsActivity.getChannelsView(owner.activity).requestFocus();
	}
}
