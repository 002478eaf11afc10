/*
 * When run, schedules an AudioTrackSelectRunnable for the player and the activity's surface holder
 * 300 ms later.
 */
package de.rallerel.NovoeTV;

import android.media.MediaPlayer;
import android.os.Handler;

class DelayedPlaybackRunnable implements Runnable {

    final ChannelsActivity activity;
    final MediaPlayer player;
    
    
    DelayedPlaybackRunnable(ChannelsActivity activity, MediaPlayer player) {
	this.activity = activity; this.player = player;
    }
    
    @Override
    public void run() {
	// The Handler binds to the calling thread's Looper, so run needs one.
	new Handler().postDelayed(new AudioTrackSelectRunnable(activity, player, ChannelsActivity.getSurfaceHolder(activity)), 300);
    }
}
