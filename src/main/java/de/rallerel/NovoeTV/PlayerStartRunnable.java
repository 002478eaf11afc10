/*
 * When run, schedules an AudioTrackSelectRunnable 300 ms later for the player and the activity's
 * current channel index. The index is read at run time, not at construction, and a looper thread
 * is required.
 */
package de.rallerel.NovoeTV;

import android.media.MediaPlayer;
import android.os.Handler;

class PlayerStartRunnable implements Runnable {
   final ChannelsActivity activity;
   final MediaPlayer player;

   PlayerStartRunnable(ChannelsActivity activity, MediaPlayer player) {
      super();
      this.activity = activity;
      this.player = player;
   }

   @Override
   public void run() {
      new Handler().postDelayed(new AudioTrackSelectRunnable(activity, player, ChannelsActivity.getCurrentChannelIndex(activity)), 300);
   }

}
