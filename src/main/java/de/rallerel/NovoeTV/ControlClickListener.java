package de.rallerel.NovoeTV;

import android.view.View;

class ControlClickListener implements View.OnClickListener {
    final ChannelsActivity activity;

    ControlClickListener(ChannelsActivity paramChannelsActivity) {
        this.activity = paramChannelsActivity;
    }

    public void onClick(View paramView) {
        activity.handleControlClick();
    }
}
