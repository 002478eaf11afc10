/*
 * Lookup tables that map the ordinals of ChannelAction, ActionType and RequestType to small case
 * numbers starting at 1. The static initializer fills them once, when the class first loads. A
 * switch on table[value.ordinal()] then uses fixed case labels that stay the same if the enum
 * constants are reordered.
 */
package de.rallerel.NovoeTV;

class ChannelsState
{
	/**
	 * Two entries are set: eGroups maps to 1 and eShowMainMenu to 2. Every other ChannelAction
	 * ordinal reads as 0.
	 */
	static final int[] channelActionOrdinals;
	/**
	 * Seven entries in order: eTV 1, eVOD 2, eSettings 3, eServer 4, eAspectRatio 5, eExit 6,
	 * eInformation 7. Any other ActionType reads as 0.
	 */
	static final int[] mainMenuItemOrdinals;
	/**
	 * Fourteen entries, LOGIN 1 through VOD_LIST 14. For example, if EPG has ordinal 6, then
	 * requestTypeOrdinals[6] holds 7.
	 */
	static final int[] requestTypeOrdinals;
	static
	{
		// Sizing by values().length makes every ordinal of the loaded enum a valid index. Slots
		// not assigned below keep Java's default of 0, which matches no case label.
		channelActionOrdinals = new int[ChannelAction.values().length];
		// Each assignment has its own try, so a NoSuchFieldError from an enum constant that is
		// missing at run time skips only that entry. The remaining entries still load.
		try
		{
			ChannelsState.channelActionOrdinals[ChannelAction.eGroups.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.channelActionOrdinals[ChannelAction.eShowMainMenu.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		// Adding a new ActionType constant changes nothing here until a line is added for it.
		// Until then its slot stays 0.
		mainMenuItemOrdinals = new int[ActionType.values().length];
		try
		{
			ChannelsState.mainMenuItemOrdinals[ActionType.eTV.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.mainMenuItemOrdinals[ActionType.eVOD.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.mainMenuItemOrdinals[ActionType.eSettings.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.mainMenuItemOrdinals[ActionType.eServer.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.mainMenuItemOrdinals[ActionType.eAspectRatio.ordinal()] = 5;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.mainMenuItemOrdinals[ActionType.eExit.ordinal()] = 6;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.mainMenuItemOrdinals[ActionType.eInformation.ordinal()] = 7;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		// These values are case numbers, not ordinals. Change them only together with every switch
		// that reads this array.
		requestTypeOrdinals = new int[RequestType.values().length];
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.LOGIN.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.LOGOUT.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.EPG_CURRENT.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.CHANNEL_LIST.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.CHANNEL_LIST_FIRST_TIME.ordinal()] = 5;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.UPDATE_CHANNEL_LIST.ordinal()] = 6;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.EPG.ordinal()] = 7;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.EPG_NO_DATABASE.ordinal()] = 8;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.URL.ordinal()] = 9;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.URL_ARCHIVE.ordinal()] = 10;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.VOD_FILM_URL.ordinal()] = 11;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.EPG_SEARCH.ordinal()] = 12;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.VOD_GENRES.ordinal()] = 13;
		}
		catch (NoSuchFieldError ignored)
		{
		}
		try
		{
			ChannelsState.requestTypeOrdinals[RequestType.VOD_LIST.ordinal()] = 14;
		}
		catch (NoSuchFieldError ignored)
		{
		}
	}
}
