/*
 * Key handling for the channel number dialog's EditText. Left and right on the D-pad step the
 * typed number down or up, Menu clears the field, and Enter or D-pad center picks the channel and
 * closes the dialog. Each action fires only on key release of a press that was not cancelled, so
 * one press acts once.
 */
package de.rallerel.NovoeTV;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class NumberInputKeyListener implements View.OnKeyListener {
    final ChannelsActivity activity;
    final EditText input;
    final AlertDialog dialog;

    NumberInputKeyListener(ChannelsActivity paramChannelsActivity, EditText editText,
                           AlertDialog dialog) {
        this.activity = paramChannelsActivity;
        this.input = editText;
        this.dialog = dialog;
    }

    public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        String enteredChannelNumber;
        enteredChannelNumber = null;
        long channelNumber = -1L;
        // Text that does not parse leaves -1, and the step below is then skipped.
        if (((paramInt == KeyEvent.KEYCODE_DPAD_RIGHT) || (paramInt == KeyEvent.KEYCODE_DPAD_LEFT)) && (paramKeyEvent.getAction() == KeyEvent.ACTION_UP) && (!paramKeyEvent.isCanceled())) {
            try {
                channelNumber = Long.valueOf(this.input.getText().toString().trim());
            } catch (NumberFormatException localNumberFormatException) {
                channelNumber = -1L;
            }
            // A typed -1 is treated the same as unreadable text and is not stepped either.
            if (channelNumber != -1L) {
                // step the number, kept within 1..999
                if (paramInt == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    channelNumber += 1L;
                    // For example, 999 steps to 1000 and is clamped back to 999, or to 998 when
                    // skipFlag is set; a typed 5000 also lands at 999.
                    if (channelNumber > 999L) {
                        channelNumber = 999L;
                        if (AppSettings.skipFlag) {
                            channelNumber -= 1L;
                        }
                    }
                } else {
                    channelNumber -= 1L;
                    // For example, 1 steps to 0 and is clamped back to 1; a typed 0 also becomes
                    // 1.
                    if (channelNumber < 1L) channelNumber = 1L;
                }
                this.input.setText(String.valueOf(channelNumber));
            }
        }
        // The field is cleared, but false is still returned below, so the Menu key event is not
        // consumed.
        if (paramInt == KeyEvent.KEYCODE_MENU) {
            if ((paramKeyEvent.getAction() == KeyEvent.ACTION_UP) && (!paramKeyEvent.isCanceled())) {
                this.input.setText("");
            }
        }
        // As in the dialog button listener, unreadable text sends -1 to selectChannelNumber.
        if (((paramInt == KeyEvent.KEYCODE_ENTER) || (paramInt == KeyEvent.KEYCODE_DPAD_CENTER)) && (paramKeyEvent.getAction() == KeyEvent.ACTION_UP) && (!paramKeyEvent.isCanceled())) {
            enteredChannelNumber = this.input.getText().toString().trim();
            channelNumber = -1L;
            try {
                channelNumber = Long.valueOf(enteredChannelNumber);
            } catch (NumberFormatException localNumberFormatException) {
            }
            ChannelsActivity.selectChannelNumber(this.activity, channelNumber);
            this.dialog.dismiss();
            // Returning true consumes the key, so the EditText does not also handle it.
            return true;
        }
        // The D-pad steps are not consumed either, so the view's default key handling runs after
        // them.
        return false;
    }
}
