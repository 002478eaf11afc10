/*
 * Exit-confirmation dialog tied to a ChannelsActivity; confirming closes that activity by calling
 * finish() on it.
 */
package de.rallerel.NovoeTV;

import android.content.Context;

class ChannelsDialog extends ExitConfirmDialog
{
    final ChannelsActivity channelsActivity;

    ChannelsDialog(ChannelsActivity channelsactivity, Context context, int messageId)
    {
        super(context, messageId);
        channelsActivity = channelsactivity;
    }

    @Override
    public void onConfirm()
    {
        channelsActivity.finish();
    }
}
