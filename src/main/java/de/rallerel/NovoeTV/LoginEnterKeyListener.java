/*
 * Editor-action listener for login that treats the event as handled only for an Enter key press
 * arriving with the IME_NULL action id.
 */
package de.rallerel.NovoeTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEnterKeyListener
    implements android.widget.TextView.OnEditorActionListener
{
    final LoginActivity loginActivity;

    LoginEnterKeyListener(LoginActivity loginactivity)
    {
        loginActivity = loginactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        boolean flag;
        // A null KeyEvent, any other action id or any other key gives false, which leaves the
        // event to the default handling.
        if (keyevent != null && actionId == EditorInfo.IME_NULL && keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
