/*
 * Timer task that dismisses the player's current dialog when one exists, then cancels the whole
 * Timer so no later task on it runs. It executes on the Timer's own thread, not the UI thread.
 */
package de.rallerel.NovoeTV;

import java.util.Timer;
import java.util.TimerTask;

import de.rallerel.NovoeTV.service.DialogAction;

class DismissDialogTask2 extends TimerTask {

    final ChannelPlaybackCallback owner;
    final DialogAction player;
    final Timer timer;


    DismissDialogTask2(ChannelPlaybackCallback o, DialogAction p, Timer t) {
        this.owner = o;
        this.player = p;
        this.timer = t;
    }

    @Override
    public void run() {

        if (this.player.getDialog() != null) {
            this.player.getDialog().dismiss();
        }
        this.timer.cancel();
    }

}
