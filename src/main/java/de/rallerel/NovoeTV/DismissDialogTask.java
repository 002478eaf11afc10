/*
 * Timer task that dismisses the dialog held by the given DialogAction, if one is set. It then
 * cancels its timer, so it fires at most once even when scheduled repeatedly.
 */
package de.rallerel.NovoeTV;

import de.rallerel.NovoeTV.service.DialogAction;

import java.util.Timer;
import java.util.TimerTask;

class DismissDialogTask extends TimerTask {
   final ServerChooserDialog owner;
   final DialogAction dialogHolder;
   final Timer timer;

   DismissDialogTask(ServerChooserDialog owner, DialogAction dialogHolder, Timer timer) {
      super();
      this.owner = owner;
      this.dialogHolder = dialogHolder;
      this.timer = timer;
   }

   @Override
   public void run() {
      if (dialogHolder.getDialog() != null)
         dialogHolder.getDialog().dismiss();
      timer.cancel();
   }
}
