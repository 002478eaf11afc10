/*
 * When run, it posts a ListFocusRunnable, which carries this object's ChannelsListView and
 * Handler, to the handler. Whatever that runnable does is deferred to the handler's thread.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

class PostRequestFocusRunnable implements Runnable {
  final ChannelsListView listView;
  final Handler handler;
  
  PostRequestFocusRunnable(ChannelsListView paramChannelsListView, Handler paramHandler) {
    this.listView = paramChannelsListView;
    this.handler = paramHandler;
  }
  
  @Override
  public void run() {
    this.handler.post(new ListFocusRunnable(this));
  }
}
