/*
 * Runnable that, when run, posts a FocusRequestRunnable wrapping itself onto the given handler, so
 * that work happens on the handler's thread.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

class ChannelsHandlerPoster implements Runnable {
   final ChannelsActivity activity;
   final Handler handler;

   ChannelsHandlerPoster(ChannelsActivity activity, Handler handler) {
      super();
      this.activity = activity;
      this.handler = handler;
   }

   @Override
   public void run() {
      handler.post(new FocusRequestRunnable(this));
   }
}
