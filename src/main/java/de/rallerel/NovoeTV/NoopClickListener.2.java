package de.rallerel.NovoeTV;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {
    final ChannelsActivity activity;

    NoopClickListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
