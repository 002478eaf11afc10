package de.rallerel.NovoeTV;

import android.view.View;

/**
 * Click listener bound to a ChannelsActivity whose onClick ignores the clicked view and does
 * nothing.
 */
class ChannelsViewClickListener implements View.OnClickListener {
    final ChannelsActivity owner;

    ChannelsViewClickListener(ChannelsActivity channelsActivity) {
        this.owner = channelsActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
