/*
 * Applies a new surface format and size on the activity's side, then signals a thread that waits
 * on the SurfaceState that the request has been handled.
 */
package de.rallerel.NovoeTV;

class SurfaceSizeRunnable implements Runnable {
    final ChannelsActivity activity;
    final SurfaceState holder;
    final int format;
    final int width;
    final int height;

    SurfaceSizeRunnable(ChannelsActivity paramChannelsActivity,
                        SurfaceState paramSurfaceState, int paramInt1, int paramInt2, int paramInt3) {
        this.activity = paramChannelsActivity;
        this.holder = paramSurfaceState;
        this.format = paramInt1;
        this.width = paramInt2;
        this.height = paramInt3;
    }

    public void run() {
        // The size is applied only if the activity still holds the same Surface the request was
        // made for, so a request for a replaced surface changes nothing.
        boolean equal = ChannelsActivity.getSurface(this.activity) == SurfaceState.getSurface(this.holder);
        if (equal) {
            if (this.holder != null) {
                // A format of 0 leaves the current format as it is; the fixed size is still set.
                if (this.format != 0) {
                    ChannelsActivity.getSurfaceHolder(this.activity).setFormat(this.format);
                }
                ChannelsActivity.getSurfaceHolder(this.activity).setFixedSize(this.width, this.height);
            }
        }
        // The ready flag is set and waiters are woken even when the size was skipped, so a thread
        // waiting on the holder is not left blocked.
        synchronized (this.holder) {
            SurfaceState.setReady(this.holder, true);
            this.holder.notifyAll();
            return;
        }
    }
}
