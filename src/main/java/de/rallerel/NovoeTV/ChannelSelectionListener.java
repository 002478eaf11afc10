/*
 * Selection listener for the channel list. It switches the channels activity to the picked
 * channel's label, unless selection is suppressed or the activity is loading.
 */
package de.rallerel.NovoeTV;

import android.view.View;
import android.widget.AdapterView;

import de.rallerel.NovoeTV.service.ChannelEntry;
import de.rallerel.NovoeTV.service.ChannelGroup;

public class ChannelSelectionListener implements AdapterView.OnItemSelectedListener {
	private ChannelsActivity host;
	private ChannelGroup channelGroup;
	final ChannelsActivity activity;


	public ChannelSelectionListener(ChannelsActivity owner, ChannelsActivity act, ChannelGroup grp) {
		activity = owner;
		host = act;
		channelGroup = grp;
	}

	public void onItemSelected(AdapterView<?> channelView, View v, int pos, long id) {
		// While suppression is on, the selection is ignored and the flag is cleared below, so one
		// suppressed selection is swallowed.
		if(!ChannelsActivity.isSelectionSuppressed(activity))
		{
			ChannelEntry item = (ChannelEntry)channelView.getItemAtPosition(pos);
			// A null item or an ongoing load skips the switch.
			if(item != null && !ChannelsActivity.isLoading(activity))
				ChannelsActivity.selectChannel(activity, item.getLabel());
			// With skipFlag false the method returns here, so the flag is cleared only on the
			// suppressed path. With it true, the flag is also cleared after every handled
			// selection.
			if(!AppSettings.skipFlag)
				return;
		}
		ChannelsActivity.setSelectionSuppressed(activity, false);
	}
	
	public void onNothingSelected(AdapterView<?> channelView) {
	}
	
}
