package de.rallerel.NovoeTV;

import android.view.KeyEvent;
import android.widget.TextView;

class EnterKeyListener3 implements TextView.OnEditorActionListener {
    final PasswordChangeDialog dialog;


    EnterKeyListener3(PasswordChangeDialog dlg) {
        this.dialog = dlg;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return (event != null) && (actionId == 0) &&
                (event.getKeyCode() == 66);
    }
}
