/*
 * Subclass of the track-selection dialog that reacts to a chosen track. It schedules a dismissal
 * task for 300 ms later on a Timer and writes the chosen track index back into the owning channels
 * activity.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Timer;

import org.videolan.libvlc.LibVLC;

import de.rallerel.NovoeTV.service.PlaybackItem;

class ChannelPlaybackCallback extends TrackSelectionDialog {
	final ChannelsActivity activity;

	ChannelPlaybackCallback(ChannelsActivity owner, Context con, MediaPlayer mediaPlayer, LibVLC libVLC, int progress, PlaybackItem tf) {
		super(con, mediaPlayer, libVLC, progress, tf);
		activity = owner;
	}

	@Override
	public void onTrackSelected(PlaybackItem tf, int activeTrack) {
		if(tf != null) {
			// A new Timer is created for each selection and passed to the task together with the
			// item.
			Timer tmr = new Timer();
			tmr.schedule( new DismissDialogTask2(this, tf, tmr), 300);
		}

		// The index is cleared to -1 first, so picking no track (-1) leaves the activity with no
		// track selected.
		ChannelsActivity.setTrackIndex(activity, -1);

		// track chosen
		if(activeTrack != -1) { 
			try
			{
				ChannelsActivity.setTrackIndex(activity, activeTrack);
				// The current key is set to its own value after the index changes. Any exception
				// here is swallowed, and if the first call throws, the index stays at -1.
				ChannelsActivity.setCurrentKey(activity, ChannelsActivity.getCurrentKey(activity));
			}
			catch(Exception ex) {}
		}
	}
	
}
