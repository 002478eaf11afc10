/*
 * Runnable that, when run, posts a GroupDialogFocusRunnable wrapping itself to the stored Handler.
 * That work then runs on the handler's thread with the GroupSelectionDialog reachable through this
 * object.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

class ScheduledPostRunnable implements Runnable
{
  final Handler handler;
  final GroupSelectionDialog dialog;
  
  ScheduledPostRunnable(GroupSelectionDialog dialog, Handler handler)
  {
    this.dialog = dialog;
    this.handler = handler;
  }
  
  public void run()
  {
    this.handler.post(new GroupDialogFocusRunnable(this));
  }
}
