package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.widget.EditText;

class ChannelNumberDialogListener implements DialogInterface.OnClickListener {
    final ChannelsActivity activity;
    final EditText input;

    ChannelNumberDialogListener(ChannelsActivity paramChannelsActivity, EditText editText) {
        this.activity = paramChannelsActivity;
        this.input = editText;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        String channelNumberString = this.input.getText().toString().trim();
        long channelNumber = -1L;
        try {
            channelNumber = Long.valueOf(channelNumberString).longValue();
        } catch (NumberFormatException localNumberFormatException) {
        }
        ChannelsActivity.selectChannelNumber(this.activity, channelNumber);
    }
}
