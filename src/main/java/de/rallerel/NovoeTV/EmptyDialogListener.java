package de.rallerel.NovoeTV;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;
	
	EmptyDialogListener(ChannelsActivity activity) {
		
		this.activity=activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { /*Do nothing*/ }

}
