package de.rallerel.NovoeTV;

class DelayedDismissRunnable implements Runnable {
    final BasePopup popup;

    DelayedDismissRunnable(BasePopup paramBasePopup) {
        this.popup = paramBasePopup;
    }

    public void run() {
        try {
            Thread.sleep(100L);
            this.popup.popup.dismiss();
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
    }
}
