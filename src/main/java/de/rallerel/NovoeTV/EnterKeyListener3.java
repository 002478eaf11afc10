/*
 * Consumes an editor action only when it is a hardware Enter key event reported with IME_NULL. A
 * null event or any other action returns false, so default handling continues.
 */
package de.rallerel.NovoeTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EnterKeyListener3 implements TextView.OnEditorActionListener {
    final PasswordChangeDialog dialog;


    EnterKeyListener3(PasswordChangeDialog dlg) {
        this.dialog = dlg;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return (event != null) && (actionId == EditorInfo.IME_NULL) &&
                (event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }
}
