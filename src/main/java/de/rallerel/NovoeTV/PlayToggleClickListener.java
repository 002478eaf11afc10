/*
 * Toggles playback when clicked. From paused, it starts the player and schedules a fresh progress
 * updater. Otherwise it pauses the player and stops the updater.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class PlayToggleClickListener implements View.OnClickListener {
    final ChannelsActivity activity;

    PlayToggleClickListener(ChannelsActivity paramChannelsActivity) {
        this.activity = paramChannelsActivity;
    }

    public void onClick(View paramView) {
        if (ChannelsActivity.isPaused()) {
            this.activity.start();
            // A new updater is created on each resume and is first run 10 ms later through the
            // activity's handler.
            ChannelsActivity.setProgressRunnable(this.activity, new ProgressUpdateRunnable(this.activity));
            ChannelsActivity.getHandler(this.activity).postDelayed(ChannelsActivity.getProgressRunnable(this.activity), 10);
            // With skipFlag set, playback is paused and the new updater stopped right after
            // starting.
            if (AppSettings.skipFlag) {
                this.activity.pause();
                ChannelsActivity.getProgressRunnable(this.activity).stop();
            }
        } else {
            this.activity.pause();
            ChannelsActivity.getProgressRunnable(this.activity).stop();
        }
        // The paused flag flips in both branches, including when skipFlag paused playback again.
        ChannelsActivity.setPaused(!ChannelsActivity.isPaused());
    }
}
