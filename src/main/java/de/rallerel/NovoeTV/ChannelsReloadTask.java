/*
 * Runnable that reloads the channel list on the owning activity for the dismiss task's item,
 * passing true as the third argument.
 */
package de.rallerel.NovoeTV;

class ChannelsReloadTask implements Runnable {
	final DismissTask source;

	ChannelsReloadTask(DismissTask task) {
		source = task;
	}

	public void run() {
        ChannelsActivity.reloadChannels(source.owner.activity, source.item, true);
	}

}
