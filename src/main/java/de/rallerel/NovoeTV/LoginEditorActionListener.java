/*
 * An editor action listener for the login field that consumes only a hardware Enter key event.
 * Returning true requires a non-null event with action IME_NULL and KEYCODE_ENTER; soft-keyboard
 * actions fall through to the default handling.
 */
package de.rallerel.NovoeTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener
  implements TextView.OnEditorActionListener
{
  final LoginActivity activity;
  
  LoginEditorActionListener(LoginActivity paramLoginActivity) {
    this.activity = paramLoginActivity;
  }
  
  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
    return (paramKeyEvent != null && paramInt == EditorInfo.IME_NULL && paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER);
  }
}
