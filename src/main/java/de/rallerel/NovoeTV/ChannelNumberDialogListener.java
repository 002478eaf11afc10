/*
 * Reads the number typed into the dialog's EditText when the dialog button is pressed and asks the
 * activity to select that channel.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.widget.EditText;

class ChannelNumberDialogListener implements DialogInterface.OnClickListener {
    final ChannelsActivity activity;
    final EditText input;

    ChannelNumberDialogListener(ChannelsActivity activity, EditText editText) {
        this.activity = activity;
        this.input = editText;
    }

    public void onClick(DialogInterface dialog, int which) {
        String channelNumberString = this.input.getText().toString().trim();
        // Empty or non-numeric text makes Long.valueOf throw, so -1 is what reaches
        // selectChannelNumber in that case.
        long channelNumber = -1L;
        try {
            channelNumber = Long.valueOf(channelNumberString).longValue();
        } catch (NumberFormatException ignored) {
        }
        ChannelsActivity.selectChannelNumber(this.activity, channelNumber);
    }
}
