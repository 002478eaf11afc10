/*
 * Moves input focus to the activity's channel list when run.
 */
package de.rallerel.NovoeTV;

class FocusRequestRunnable implements Runnable {
    final ChannelsHandlerPoster target;

    FocusRequestRunnable(ChannelsHandlerPoster paramChannelsHandlerPoster) {
        this.target = paramChannelsHandlerPoster;
    }

    public void run() {
        ChannelsActivity.getChannelListView(this.target.activity).requestFocus();
    }
}
