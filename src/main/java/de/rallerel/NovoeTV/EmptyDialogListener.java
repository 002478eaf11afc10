/*
 * Dialog click listener with an empty body, so the button only gets the dialog's default handling
 * and the held activity is never read.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
	final Activity activity;
	
	EmptyDialogListener(Activity activity) {
		
		this.activity=activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { /*Do nothing*/ }

}
