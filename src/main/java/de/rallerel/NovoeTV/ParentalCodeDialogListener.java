/*
 * Handles confirmation of the parental code dialog: it reads the password field, then either shows
 * a long toast about an empty code or asks the activity to play the program with that code.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.rallerel.NovoeTV.service.NovoeTVProgram;

class ParentalCodeDialogListener implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;
	final View dialogLayout;
	final StringBuffer code;
	final NovoeTVProgram program;

	ParentalCodeDialogListener(ChannelsActivity activity, View dialogLayout, StringBuffer code, NovoeTVProgram program) {
		
		this.activity=activity;
		this.dialogLayout=dialogLayout;
		this.code=code;
		this.program=program;
		
	}
	
	@Override
	public void onClick(DialogInterface di, int i) {
		
		EditText et=(EditText)dialogLayout.findViewById(R.id.password);
		// The trimmed input is appended to the shared StringBuffer, so any text it already held is
		// prefixed to the code, and the empty check sees the combined value.
		code.append(et.getText().toString().trim());
		if(code.toString().equals(""))
			AppSettings.showTextToast(this.activity, this.activity.getResources().getString(R.string.parental_code_empty), Toast.LENGTH_LONG);
		else
		this.activity.playProgramWithCode(program, code.toString());
		
	}
}
