/*
 * Runnable that, when run, posts a DeferredFocusRequest wrapping itself to the stored Handler.
 * That request then runs on the handler's thread and can reach the MainMenuDialog through this
 * object.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

class DialogPostRunnable implements Runnable {
    final Handler handler;
    final MainMenuDialog mainMenuDialog;

    DialogPostRunnable(MainMenuDialog dialog, Handler handler) {
        this.mainMenuDialog = dialog;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.post(new DeferredFocusRequest(this));
    }
}
