package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

class ParentalCodeClickListener2 implements DialogInterface.OnClickListener {

    final ChannelsActivity activity;
    final View view;
    final StringBuilder b;
    final NovoeTVChannel channel;
    
    ParentalCodeClickListener2(ChannelsActivity activity, View dV, StringBuilder pB, NovoeTVChannel c) {
	this.activity = activity;
	view = dV; b = pB; channel = c;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
	View dV = view.findViewById(R.id.password);
	EditText dT = (EditText)dV; 
	String pWi = dT.getText().toString().trim();
	b.append(pWi);
	String pW = b.toString();
	if (pW.equals("")) {
	    AppSettings.showTextToast(activity, activity.getResources().getString(R.string.parental_code_empty), Toast.LENGTH_LONG);
	}
	else {
	    activity.playChannel(channel, b.toString());
	}
    }
}
