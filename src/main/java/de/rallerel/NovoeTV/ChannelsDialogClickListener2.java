/*
 * Dialog click listener that holds a ChannelsActivity reference; its onClick is empty, so a click
 * does nothing beyond what the dialog itself does.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;

class ChannelsDialogClickListener2 implements DialogInterface.OnClickListener
{
    final ChannelsActivity channelsActivity;

    ChannelsDialogClickListener2(ChannelsActivity channelsactivity)
    {
        channelsActivity = channelsactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int j)
    {
    }
}
