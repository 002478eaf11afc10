/*
 * Dialog button listener with an empty onClick, so pressing the button triggers no app action
 * beyond the dialog's own handling.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ChannelsActivity activity;

    DismissDialogListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
