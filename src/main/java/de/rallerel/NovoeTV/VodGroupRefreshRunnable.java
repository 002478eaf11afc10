/*
 * Passes work to the given Handler: each run posts a VodGroupUpdateRunnable that wraps this
 * object, so the update runs on that handler's thread and not the caller's.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

class VodGroupRefreshRunnable implements Runnable {
    final VODGroupsListView view;
    final Handler handler;

    VodGroupRefreshRunnable(VODGroupsListView paramVODGroupsListView, Handler paramHandler) {
        this.view = paramVODGroupsListView;
        this.handler = paramHandler;
    }

    public void run() {
        this.handler.post(new VodGroupUpdateRunnable(this));
    }
}
