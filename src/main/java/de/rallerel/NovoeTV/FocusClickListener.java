/*
 * Click listener that calls ChannelsActivity's focus-view click handler only while the list is
 * hidden and that focus view holds focus.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class FocusClickListener implements View.OnClickListener
{
	final ChannelsActivity activity;

	FocusClickListener(final ChannelsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view)
	{
		if (this.activity.isListHidden() && ChannelsActivity.getFocusView(this.activity).isFocused())
		{
			ChannelsActivity.onFocusViewClick(this.activity);
		}
	}
}
