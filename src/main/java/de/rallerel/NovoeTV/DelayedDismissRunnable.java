/*
 * Dismisses the given popup after a short pause, on whatever thread runs it.
 */
package de.rallerel.NovoeTV;

class DelayedDismissRunnable implements Runnable {
    final BasePopup popup;

    DelayedDismissRunnable(BasePopup popup) {
        this.popup = popup;
    }

    public void run() {
        try {
            // The 100 ms sleep blocks the running thread; if it is interrupted, the stack trace is
            // printed and the popup stays open.
            Thread.sleep(100L);
            this.popup.popup.dismiss();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
