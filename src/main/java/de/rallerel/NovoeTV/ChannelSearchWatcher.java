/*
 * Keeps a label in step with a channel search field: after each edit the trimmed field text is
 * looked up with the activity's findChannel, and the label shows the matched channel's title or a
 * not-found message.
 */
package de.rallerel.NovoeTV;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

class ChannelSearchWatcher implements TextWatcher {
	final ChannelsActivity activity;
	final TextView tv;
	final EditText et;
	
	ChannelSearchWatcher(ChannelsActivity activity, TextView tv, EditText et) {
		
		this.activity=activity;
		this.tv=tv;
		this.et=et;
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		// Cleared first so an empty or unmatched entry never keeps an earlier channel title.
		tv.setText("");
		String txt=et.getText().toString().trim();
		NovoeTVChannel selected=activity.findChannel(txt);
		if(selected!=null) {
			
			tv.setText(selected.getTitle());
			
			// When skipFlag is false a match returns here and keeps the title; when it is true
			// control falls through and the not-found text replaces the title.
			if(!AppSettings.skipFlag)
				return;
			
		}
		
		tv.setText(this.activity.getResources().getString(R.string.channel_not_found));
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Do nothing
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Do nothing
		
	}

}
