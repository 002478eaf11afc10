/*
 * Builder for a dialog that changes the parent password. It inflates a layout with new, confirm
 * and old password fields and acts as the click listener for both buttons. On OK, the new password
 * goes to the abstract onPasswordSet only when the new and confirm entries match and the old entry
 * equals the password given to the constructor. Otherwise a toast reports each mismatch it checks.
 * Subclasses supply onPasswordSet to store the value.
 */
package de.rallerel.NovoeTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public abstract class PasswordChangeDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
	Context context;
	final EditText newPasswordField;
	final EditText confirmPasswordField;
	final EditText oldPasswordField;
	private String currentPassword;
	/**
	 * Service name passed to getSystemService, filled at class load by the XOR routine below.
	 */
	private static final String layoutInflaterService;
	static {
		layoutInflaterService = decodeChars(toXorChars(""));
	}
	
	private static String decodeChars(char[] buf)
	{
		int len = buf.length;
		int i = 0;
		// The XOR key cycles with the index modulo 5. Index 0 keeps the '@' assigned before the
		// switch, because case 0 does not change it.
		while(i < len)
		{
			int xoring = buf[i];
			int byteFilter = i % 5;
			int maskingValue = '@';
			switch(byteFilter)
			{
				case 0: break;
				case 1: maskingValue = 0x6b; break;
				case 2: maskingValue = 0x2f; break;
				case 3: maskingValue = 0x1f; break;
				default: maskingValue = 0x02; break;
			}
			buf[i] = (char)(xoring ^ maskingValue);
			i++;
		}

		return (new String(buf)).intern();
	}
	
	private static char[] toXorChars(String s)
	{
		char[] ret = s.toCharArray();
		// Only a one-char input gets this extra XOR with 0x02 before decodeChars runs.
		if(ret.length == 1)
			ret[0] = (char)(ret[0] ^ (char)0x02);
		return ret;
	}
	

	public PasswordChangeDialog(Context context, String parentPassword) {
		super(context);
		currentPassword = parentPassword;
		LayoutInflater factory = (LayoutInflater)context.getSystemService(layoutInflaterService);
		this.context = context;
		// The parent is null because the view is handed to the builder through setView rather than
		// attached to a ViewGroup.
		View passwordChangeView = factory.inflate(R.layout.change_password, null);
		setTitle(R.string.parent_password_change);
		setIcon(android.R.drawable.ic_dialog_alert);
		setView(passwordChangeView);
		newPasswordField = (EditText)passwordChangeView.findViewById(R.id.editText1);
		// The new-password field gets a different Enter-key listener class than the confirm and
		// old fields, which share one.
		newPasswordField.setOnEditorActionListener(new EnterKeyListener3(this));
		confirmPasswordField = (EditText)passwordChangeView.findViewById(R.id.editText2);
		confirmPasswordField.setOnEditorActionListener(new EnterKeyListener2(this));
		oldPasswordField = (EditText)passwordChangeView.findViewById(R.id.editOldPassword);
		oldPasswordField.setOnEditorActionListener(new EnterKeyListener2(this));
		// The same object handles both buttons, and onClick tells them apart by which.
		setPositiveButton(android.R.string.ok, this);
		setNegativeButton(android.R.string.cancel, this);
	}

	public void dismissDialog(DialogInterface dialog) {
		dialog.dismiss();
	}

	public abstract void onPasswordSet(String passwd);


	public void onClick(DialogInterface dialog, int which) {
		// The flag is read once, so every branch below sees the same value.
		boolean e = AppSettings.skipFlag;
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String npwd = newPasswordField.getText().toString();
			String cpwd = confirmPasswordField.getText().toString();
			String opwd = oldPasswordField.getText().toString();
			// On success the password is passed on and the dialog dismissed. With skipFlag false
			// the method then returns.
			if (npwd.equals(cpwd) && opwd.equals(currentPassword)) {
				onPasswordSet(npwd);
				dialog.dismiss();
				if(!e)
					return;
			} 
			// With skipFlag false only the first failing check shows a toast: a new/confirm
			// mismatch returns before the old password is checked. With skipFlag true, both toasts
			// can appear and the dialog is dismissed at the end.
			if (!npwd.equals(cpwd)) {
				Toast.makeText(context, context.getString(R.string.err_password_match), Toast.LENGTH_LONG).show();
				if(!e)
					return;
			} 
			if (!opwd.equals(currentPassword)) {
				Toast.makeText(context, context.getString(R.string.err_old_password_match), Toast.LENGTH_LONG).show();
			} 
			if(!e)
				return;
		}
		// Reached for Cancel and, when skipFlag is true, after the positive-button checks.
		dismissDialog(dialog);
		
	}
}
