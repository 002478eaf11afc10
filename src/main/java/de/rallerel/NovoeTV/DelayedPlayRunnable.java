/*
 * Runnable that, when run, schedules an AudioTrackSelectRunnable for the given player and channel
 * index 300 ms later. It uses a new Handler bound to the calling thread's looper, so it must run
 * on a looper thread.
 */
package de.rallerel.NovoeTV;

import android.media.MediaPlayer;
import android.os.Handler;

class DelayedPlayRunnable implements Runnable {

   final ChannelsActivity activity;
   final MediaPlayer player;
   final int channelIndex;

   DelayedPlayRunnable(ChannelsActivity activity, MediaPlayer player, int channelIndex) {
      super();
    this.activity = activity;
    this.player = player;
    this.channelIndex = channelIndex;
   }

   @Override
   public void run() {
      new Handler().postDelayed(new AudioTrackSelectRunnable(activity, player, channelIndex), 300);
   }

}
