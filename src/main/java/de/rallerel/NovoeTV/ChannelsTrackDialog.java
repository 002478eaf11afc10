/*
 * A track selection dialog bound to ChannelsActivity. When a track is picked, it schedules
 * dismissal of the held dialog, switches the activity's player to that audio track and then
 * refreshes the activity's track info display.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.media.MediaPlayer;

import de.rallerel.NovoeTV.service.DialogHolder;

import java.util.Timer;

import org.videolan.libvlc.LibVLC;

class ChannelsTrackDialog
  extends TrackSelectionDialog
{
  final ChannelsActivity activity;
  
  ChannelsTrackDialog(ChannelsActivity paramChannelsActivity, Context paramContext, MediaPlayer paramMediaPlayer, LibVLC paramLibVLC, int paramInt, DialogHolder paramDialogHolder) {
    super(paramContext, paramMediaPlayer, paramLibVLC, paramInt, paramDialogHolder);
    this.activity = paramChannelsActivity;
  }
  
  @Override
  public void onTrackSelected(DialogHolder paramDialogHolder, int paramInt) {
    if (paramDialogHolder != null) {
      // Dismissal is deferred by 300 ms on a new Timer, and that Timer is handed to the task
      // together with the holder.
      Timer timer = new Timer();
      timer.schedule(new DismissTask2(this, paramDialogHolder, timer), 300L);
    } 
    // An index of -1 skips the track switch. Any exception while switching or showing the info is
    // logged by its message instead of propagating out of the callback.
    if (paramInt != -1)
      try {
        ChannelsActivity.selectAudioTrack(this.activity, 
            ChannelsActivity.getPlayer(this.activity), paramInt);
        ChannelsActivity.showTrackInfo(this.activity, 
            ChannelsActivity.getTrackInfo(this.activity));
      } catch (Exception exception) {
        Logger.error(exception.getMessage());
      }  
  }
}
