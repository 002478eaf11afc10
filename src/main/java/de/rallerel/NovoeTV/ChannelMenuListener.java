/*
 * Routes a channel popup's item choice to the channels screen, always for the channel captured
 * when the menu was built.
 */
package de.rallerel.NovoeTV;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

/**
 * The item listener of a channel's action menu: each item id runs the screen's action on the
 * channel the menu was opened for.
 */
class ChannelMenuListener implements SelectionListener
{
	final ChannelsActivity activity;
	final NovoeTVChannel channel;

	ChannelMenuListener(ChannelsActivity activity, NovoeTVChannel channel)
	{
		this.activity = activity;
		this.channel = channel;
	}

	@Override
	public void onItemSelected(ActionPopup popup, int list_id, int item_id)
	{
		// Only the item id decides the action; list_id and the popup are ignored, and an id
		// matching none of the four constants does nothing.
		switch (item_id)
		{
			case ChannelsActivity.MENU_FAVORITE:
				activity.toggleFavorite(channel);
				break;
			case ChannelsActivity.MENU_EPG:
				activity.openArchive(channel);
				break;
			case ChannelsActivity.MENU_FAVORITE_PROGRAM:
				activity.addFavoriteProgram(channel);
				break;
			case ChannelsActivity.MENU_PLAY:
				activity.onChannelSelected(channel);
				break;
		}
	}
}
