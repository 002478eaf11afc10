/*
 * Timer task that closes the dialog held by a DialogAction and then stops its own timer.
 */
package de.rallerel.NovoeTV;

import de.rallerel.NovoeTV.service.DialogAction;

import java.util.Timer;
import java.util.TimerTask;

class DismissTask2 extends TimerTask
{
    final ChannelsTrackDialog trackDialog;
    final DialogAction dialogAction;
    final Timer timer;

    DismissTask2(ChannelsTrackDialog paramChannelsTrackDialog, DialogAction paramDialogAction,
                 Timer paramTimer)
    {
        this.trackDialog = paramChannelsTrackDialog;
        this.dialogAction = paramDialogAction;
        this.timer = paramTimer;
    }

    public void run()
    {
        // getDialog is checked first, so a run before any dialog exists only cancels the timer.
        if (this.dialogAction.getDialog() != null)
            this.dialogAction.getDialog().dismiss();
        // Cancelling the timer stops any later scheduled runs; it happens whether or not a dialog
        // was dismissed.
        this.timer.cancel();
    }
}
