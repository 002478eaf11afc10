/*
 * Runnable that, when run, posts a new RefreshFocusRunnable wrapping itself to the stored Handler,
 * so that work executes on the handler's thread.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

class ActivityPostRunnable implements Runnable {
    final Handler handler;
    final ChannelsActivity activity;


    ActivityPostRunnable(ChannelsActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.post(new RefreshFocusRunnable(this));
    }
}
