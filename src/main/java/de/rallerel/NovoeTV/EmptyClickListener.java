/*
 * Click handler for ChannelsActivity views that keeps the activity reference but ignores every
 * click.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
	final ChannelsActivity activity;

	EmptyClickListener(final ChannelsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		// do nothing
	}
}
