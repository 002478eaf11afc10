/*
 * Runs a deferred audio track switch on the channels screen's player for the given track position.
 */
package de.rallerel.NovoeTV;

import android.media.MediaPlayer;

import de.rallerel.NovoeTV.utils.AudioTrackHelper;

class AudioTrackSelectRunnable implements Runnable {
    final ChannelsActivity activity;
    private MediaPlayer player;
    private int position;

    AudioTrackSelectRunnable(ChannelsActivity paramChannelsActivity, MediaPlayer paramMediaPlayer, int paramInt) {
        this.activity = paramChannelsActivity;
        this.player = paramMediaPlayer;
        this.position = paramInt;
    }

    public void run() {
        AudioTrackHelper helper = AudioTrackHelper.getInstance();
        // The LibVLC instance is passed only when the screen's player type is VLC; for any other
        // type the helper receives null.
        helper.selectAudioTrack(this.player, ChannelsActivity.getPlayerType(this.activity) == PlayerType.VLC ? ChannelsActivity.getLibVLC(this.activity) : null, this.position);
    }

}
