/*
 * When run, posts a ListRefreshRunnable wrapping itself to the stored Handler, so that refresh
 * executes on the handler's thread.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

class ListViewPostRunnable implements Runnable {

    final Handler handler;
    final ChannelsListView listView;

    ListViewPostRunnable(ChannelsListView lv, Handler h) {
        this.listView = lv;
        this.handler = h;
    }

    @Override
    public void run() {
        this.handler.post(new ListRefreshRunnable(this));
    }
}
