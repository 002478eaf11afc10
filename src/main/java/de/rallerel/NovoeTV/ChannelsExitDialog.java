/*
 * Exit confirmation opened from the main menu; confirming calls onConfirmed on the channels
 * screen, reached through the owning cancel listener.
 */
package de.rallerel.NovoeTV;

import android.content.Context;

class ChannelsExitDialog extends ExitConfirmDialog {
    final MainMenuCancelListener owner;

    ChannelsExitDialog(MainMenuCancelListener owner2, Context context, int id) {
        super(context, id);
        this.owner = owner2;
    }

    @Override
    public void onConfirm() {
        this.owner.activity.onConfirmed();
    }
}
