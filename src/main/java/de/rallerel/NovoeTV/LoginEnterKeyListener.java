package de.rallerel.NovoeTV;

import android.view.KeyEvent;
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
    public boolean onEditorAction(TextView textview, int j, KeyEvent keyevent)
    {
        boolean flag;
        // 66 is the Enter key code
        if (keyevent != null && j == 0 && keyevent.getKeyCode() == 66)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
