/*
 * Forwards focus loss on a watched view to ChannelsActivity.handleFocusLost, while gaining focus
 * is ignored.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class ChannelsFocusListener implements View.OnFocusChangeListener {
	final ChannelsActivity activity;
	
	ChannelsFocusListener(ChannelsActivity activity) {
		
		this.activity= activity;
		
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		
		if(!hasFocus)
			ChannelsActivity.handleFocusLost(this.activity);
		
	}

}
