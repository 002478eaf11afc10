/*
 * Runnable that, when run, posts a FocusRequestRunnableL wrapping itself to the given handler, so
 * that work happens on the handler's thread.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

class EpgRefreshRunnable2 implements Runnable {

   final EPGListView view;
   final Handler handler;

   EpgRefreshRunnable2(EPGListView view, Handler handler) {
      super();
      this.view = view;
      this.handler = handler;
   }

   @Override
   public void run() {
      handler.post(new FocusRequestRunnableL(this));
   }

}
