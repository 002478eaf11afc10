/*
 * Dialog button listener whose onClick is empty, so the button runs no app code.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener
{
    final ChannelsActivity activity;

    NoOpDialogListener(ChannelsActivity paramChannelsActivity)
    {
        this.activity = paramChannelsActivity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
