/*
 * Handler callback for ChannelsActivity that acts only on message code 1. It clears the pending
 * flag, reposts any delayed runnable one second later, makes the current value the previous one,
 * zeroes the timestamp and counter, and refreshes the activity.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;
import android.os.Message;

class ChannelsMessageHandler implements Handler.Callback {
    final ChannelsActivity owner;

    ChannelsMessageHandler(ChannelsActivity activity) {
        this.owner = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for any other code lets the Handler fall back to its own handleMessage.
        if (msg.what != 1) return false;

        ChannelsActivity.setPending(owner, false);

        if (ChannelsActivity.getDelayedRunnable(owner) != null) {
            // The delay is 1000 ms. Nothing is posted when the activity holds no delayed runnable.
            ChannelsActivity.getHandler(owner).postDelayed(ChannelsActivity.getDelayedRunnable(owner), 1000L);
        }

        ChannelsActivity.setPreviousValue(owner, ChannelsActivity.getCurrentValue(owner));
        ChannelsActivity.setTimestamp(owner, 0L);
        ChannelsActivity.setCounter(owner, 0);
        ChannelsActivity.refresh(owner);
        return true;
    }
}
