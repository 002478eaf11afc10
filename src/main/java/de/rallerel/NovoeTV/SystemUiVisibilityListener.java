/*
 * Recomputes the video surface layout when the system UI visibility changes. It uses the video
 * size, visible size and sample aspect ratio already stored on the activity.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final ChannelsActivity activity;

    SystemUiVisibilityListener(ChannelsActivity paramChannelsActivity) {
        this.activity = paramChannelsActivity;
    }

    public void onSystemUiVisibilityChange(int paramInt) {
        // Callbacks that repeat the last recorded value are ignored.
        if (paramInt != ChannelsActivity.getLastUiVisibility(this.activity)) {
            this.activity.changeSurfaceLayout(ChannelsActivity.getVideoWidth(this.activity), ChannelsActivity.getVideoHeight(this.activity), ChannelsActivity.getVisibleWidth(this.activity), ChannelsActivity.getVisibleHeight(this.activity), ChannelsActivity.getSarNum(this.activity), ChannelsActivity.getSarDen(this.activity));
            if (paramInt == 0 && !this.activity.isFinishing()) {
            }
            // The new value is recorded after the relayout, so an identical later callback does no
            // layout work.
            ChannelsActivity.setLastUiVisibility(this.activity, paramInt);
        }
    }
}
