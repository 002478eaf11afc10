/*
 * Runnable that, when run, posts a FocusRequestTask wrapping itself to the stored Handler. That
 * task then runs on the handler's thread and can reach the activity through this object.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

class ChannelsHandlerRunnable implements Runnable
{
  final Handler handler;
  final ChannelsActivity activity;
  
  ChannelsHandlerRunnable(ChannelsActivity activity, Handler handler)
  {
    this.activity = activity;
    this.handler = handler;
  }
  
  public void run()
  {
    this.handler.post(new FocusRequestTask(this));
  }
}
