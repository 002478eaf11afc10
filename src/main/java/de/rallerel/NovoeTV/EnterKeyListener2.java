/*
 * Editor action listener for the password change dialog: it consumes Enter key events that arrive
 * with IME_NULL by returning true, and returns false for all other actions so default handling
 * runs.
 */
package de.rallerel.NovoeTV;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EnterKeyListener2 implements TextView.OnEditorActionListener {
	final PasswordChangeDialog dlg;
	
	EnterKeyListener2(PasswordChangeDialog dlg) {
		
		this.dlg=dlg;
		
	}

	@Override
	public boolean onEditorAction(TextView view, int keyCode, KeyEvent keyEvent) {
		
		if(keyEvent!=null && keyCode==EditorInfo.IME_NULL && keyEvent.getKeyCode()==KeyEvent.KEYCODE_ENTER)
			return true;
		
		return false;
		
	}

}
