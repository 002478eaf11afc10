/*
 * Moves focus to a VODGroupsListView in two steps: running this posts a FocusListRunnable to the
 * given Handler, so the focus request happens later on that handler's thread.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

class PostFocusRunnable implements Runnable {
  final VODGroupsListView listView;
  final Handler handler;
  
  PostFocusRunnable(VODGroupsListView paramVODGroupsListView, Handler paramHandler) {
    this.listView = paramVODGroupsListView;
    this.handler = paramHandler;
  }
  
  @Override
  public void run() {
    this.handler.post(new FocusListRunnable(this));
  }
}
