/*
 * Aspect-ratio dialog tied to ChannelsActivity. Previewing a ratio applies it at once, passing
 * false as the third argument. Selecting a ratio schedules a DismissTask 300 ms later on a new
 * Timer.
 */
package de.rallerel.NovoeTV;

import android.content.Context;

import de.rallerel.NovoeTV.service.DialogAction;

import java.util.Timer;

class ItemSelectionDialog extends AspectRatioDialog
{
    final ChannelsActivity channelsActivity;

    ItemSelectionDialog(ChannelsActivity channelsactivity, Context context, DialogAction dialogaction, int j)
    {
        super(context, dialogaction, j);
        channelsActivity = channelsactivity;
    }

    @Override
    public void onAspectPreview(DialogAction dialogaction, int j)
    {
        ChannelsActivity.applyAspectRatio(channelsActivity, j, false);
    }

    @Override
    public void onAspectSelected(DialogAction dialogaction, int j)
    {
        // A null action schedules nothing.
        if (dialogaction != null)
        {
            Timer timer = new Timer();
            // The Timer runs the task on its own background thread, not the UI thread. The task
            // receives the dialog, the action, the timer and the index.
            timer.schedule(new DismissTask(this, dialogaction, timer, j), 300L);
        }
    }
}
