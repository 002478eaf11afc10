/*
 * Confirms a channel number typed into a dialog: the trimmed EditText text is looked up with the
 * activity's findChannel, and a match is opened by its channel id, while no match opens nothing.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.widget.EditText;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

class ChannelNumberConfirmListener implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;
	final EditText et;
	
	ChannelNumberConfirmListener(ChannelsActivity activity, EditText et) {
		
		this.activity=activity;
		this.et=et;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		String txt=et.getText().toString().trim();
		NovoeTVChannel selected=activity.findChannel(txt);
		if(selected!=null)
			ChannelsActivity.openChannel(this.activity, selected.getChannelId());
		
	}

}
