/*
 * Handler callback for the channels screen: message code 1 carries a MediaPlayer and starts
 * playback only while the activity still marks a player as pending. The pending flag is cleared
 * before starting, so a second code-1 message does not start playback again.
 */
package de.rallerel.NovoeTV;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

class ChannelsMediaHandler implements Handler.Callback {
   final ChannelsActivity activity;

   ChannelsMediaHandler(ChannelsActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public boolean handleMessage(Message msg) {
      switch (msg.what) {
         case 1:
            final MediaPlayer player = (MediaPlayer) msg.obj;
            if (player != null && ChannelsActivity.isPlayerPending(activity)) {
               ChannelsActivity.setPlayerPending(activity, false);
               ChannelsActivity.startPlayback(activity, player);
            }
            return true;
         default:
            // Returning false leaves codes other than 1 to the Handler's own handleMessage.
            return false;
      }
   }
}
