package de.rallerel.NovoeTV;

import android.content.Context;

class ChannelsDialog extends ExitConfirmDialog
{
    final ChannelsActivity channelsActivity;

    ChannelsDialog(ChannelsActivity channelsactivity, Context context, int j)
    {
        super(context, j);
        channelsActivity = channelsactivity;
    }

    @Override
    public void onConfirm()
    {
        channelsActivity.finish();
    }
}
