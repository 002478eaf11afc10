/*
 * Click handler for both views and dialog buttons that does nothing in either case, though it
 * holds a ChannelsActivity reference.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.view.View;

class NoOpClickListener implements View.OnClickListener, DialogInterface.OnClickListener
{
	final ChannelsActivity activity;

	NoOpClickListener(final ChannelsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		// do nothing
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
