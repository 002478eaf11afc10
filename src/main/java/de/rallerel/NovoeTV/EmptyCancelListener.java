package de.rallerel.NovoeTV;

import android.content.DialogInterface;

class EmptyCancelListener implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;
	
	EmptyCancelListener(final ChannelsActivity activity) {
		
		this.activity=activity;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
		
	}

}
