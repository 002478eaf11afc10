/*
 * Listens for the channel menu popup closing on the channels screen; closing it triggers no
 * action.
 */
package de.rallerel.NovoeTV;

import android.widget.PopupWindow;

class ChannelMenuDismissListener implements PopupWindow.OnDismissListener
{
	final ChannelsActivity activity;

	ChannelMenuDismissListener(ChannelsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDismiss()
	{
	}
}
