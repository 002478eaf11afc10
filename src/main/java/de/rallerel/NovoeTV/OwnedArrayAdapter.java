package de.rallerel.NovoeTV;

import android.content.Context;

class OwnedArrayAdapter extends ExitConfirmDialog {
    final ChannelsCancelListener2 owner;

    OwnedArrayAdapter(ChannelsCancelListener2 owner2, Context context, int id) {
        super(context, id);
        this.owner = owner2;
    }

    @Override
    public void onConfirm() {
        this.owner.activity.onConfirmed();
    }
}
