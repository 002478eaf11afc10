/*
 * Runnable that, when run, requests focus on the view ChannelsActivity.getFocusView returns for
 * the activity held by its reference.
 */
package de.rallerel.NovoeTV;

class FocusTask implements Runnable {
    final ActivityRef ref;

    FocusTask(ActivityRef activityRef) {
        this.ref = activityRef;
    }

    @Override
    public void run() {
        ChannelsActivity.getFocusView(this.ref.activity).requestFocus();
    }
}
