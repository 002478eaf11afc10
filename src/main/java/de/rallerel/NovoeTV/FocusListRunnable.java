/*
 * The second stage of PostFocusRunnable: it runs on the handler's thread and requests focus for
 * the owner's VODGroupsListView.
 */
package de.rallerel.NovoeTV;

class FocusListRunnable implements Runnable {
  final PostFocusRunnable owner;
  
  FocusListRunnable(PostFocusRunnable paramPostFocusRunnable) {
    this.owner = paramPostFocusRunnable;
  }
  
  @Override
  public void run() {
    this.owner.listView.requestFocus();
  }
}
