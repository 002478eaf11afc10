/*
 * Runnable that, when run, posts an audio-track selection runnable for the given player and
 * channel index, to run 300 ms later.
 */
package de.rallerel.NovoeTV;

import android.media.MediaPlayer;
import android.os.Handler;

class DelayedPlayerStart implements Runnable {
	final ChannelsActivity activity;
	final MediaPlayer player;
	final int channelIndex;

	DelayedPlayerStart(ChannelsActivity owner, MediaPlayer p, int idx) {
		activity = owner;
		player = p;
		channelIndex = idx;
	}
	
	public void run() {
		// start the player after a short delay
		new Handler().postDelayed( new AudioTrackSelectRunnable(activity, player, channelIndex),
				300L);
		
	}
}
