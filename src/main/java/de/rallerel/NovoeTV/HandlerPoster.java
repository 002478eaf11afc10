/*
 * Runnable that, when run on any thread, posts a new FocusChannelRunnable built from itself to the
 * stored Handler, so that runnable executes on the handler's thread.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

class HandlerPoster implements Runnable {
    final ChannelsActivity activity;
    final Handler handler;

    HandlerPoster(ChannelsActivity channelsActivity, Handler handler2) {
        this.activity = channelsActivity;
        this.handler = handler2;
    }

    @Override
    public void run() {
        this.handler.post(new FocusChannelRunnable(this));
    }
}
