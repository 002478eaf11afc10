package de.rallerel.NovoeTV;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ChannelsActivity activity;

    DismissDialogListener(ChannelsActivity paramChannelsActivity) {
        this.activity = paramChannelsActivity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
