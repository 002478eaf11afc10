package de.rallerel.NovoeTV;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
	final ChannelsActivity activity;

	NoOpClickListener(final ChannelsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		// do nothing
	}
}
