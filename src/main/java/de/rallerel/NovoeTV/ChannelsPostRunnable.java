/*
 * Runnable that, when run, posts a GroupsViewFocusRunnable wrapping itself to the stored Handler.
 * That work happens on the handler's thread, with the ChannelsActivity reachable through this
 * object.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

class ChannelsPostRunnable implements Runnable
{
  final Handler handler;
  final ChannelsActivity activity;
  
  ChannelsPostRunnable(ChannelsActivity activity, Handler handler)
  {
    this.activity = activity;
    this.handler = handler;
  }
  
  public void run()
  {
    this.handler.post(new GroupsViewFocusRunnable(this));
  }
}
