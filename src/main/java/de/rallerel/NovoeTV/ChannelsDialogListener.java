/*
 * Dialog button listener that stores its owning ChannelsActivity. Its onClick has an empty body,
 * so every click is ignored.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;

class ChannelsDialogListener implements DialogInterface.OnClickListener {
    final ChannelsActivity owner;

    ChannelsDialogListener(ChannelsActivity channelsActivity) {
        this.owner = channelsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
