/*
 * Dialog button listener whose click does nothing and never reads the stored activity, so the
 * button only gets the dialog's default handling.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.content.DialogInterface;

class EmptyCancelListener implements DialogInterface.OnClickListener {
	final Activity activity;
	
	EmptyCancelListener(final Activity activity) {
		
		this.activity=activity;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
		
	}

}
