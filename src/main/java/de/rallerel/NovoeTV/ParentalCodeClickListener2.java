/*
 * Handles the confirm button of a parental code prompt: reads the entered code and either warns
 * that it is empty or plays the channel with it.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

class ParentalCodeClickListener2 implements DialogInterface.OnClickListener {

    final ChannelsActivity activity;
    final View view;
    final StringBuilder code;
    final NovoeTVChannel channel;
    
    ParentalCodeClickListener2(ChannelsActivity activity, View view, StringBuilder code, NovoeTVChannel channel) {
	this.activity = activity;
	this.view = view; this.code = code; this.channel = channel;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
	// Appends rather than replaces, so any text already in the shared builder becomes part of the
	// code.
	code.append(((EditText) view.findViewById(R.id.password)).getText().toString().trim());
	if (code.toString().equals("")) {
	    AppSettings.showTextToast(activity, activity.getResources().getString(R.string.parental_code_empty), Toast.LENGTH_LONG);
	}
	else {
	    activity.playChannel(channel, code.toString());
	}
    }
}
