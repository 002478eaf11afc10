/*
 * Implements full screen with Window flags for devices below API 11, and is also the superclass of
 * the view-flag controller. enterFullscreen and exitFullscreen set or clear the window's
 * FLAG_FULLSCREEN only when the FLAG_FULLSCREEN bit is in flags. They still notify the listener
 * and update visible in every case, so isVisible reflects the last call even when no window flag
 * changed.
 */
package de.rallerel.NovoeTV.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class HoneycombFullscreenController extends FullscreenController {

    private boolean visible = true;

    protected HoneycombFullscreenController(Activity activity, View view, int flags) {
        super(activity, view, flags);
    }

    @Override
    public void hideNavigation() {
        // Runs only when the FLAG_NAVIGATION bit is absent, letting the window lay out over the
        // whole screen and past its bounds.
        if ((flags & FLAG_NAVIGATION) == 0) {
            final Window window = activity.getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void enterFullscreen() {
        if ((flags & FLAG_FULLSCREEN) != 0) {
            final Window w = activity.getWindow();
            w.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The listener is called before visible is updated, so a listener that calls isVisible
        // still sees the old value.
        listener.onVisibilityChanged(false);
        visible = false;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void exitFullscreen() {
        if ((flags & FLAG_FULLSCREEN) != 0) {
            final Window w = activity.getWindow();
            // A value of 0 with the FLAG_FULLSCREEN mask clears just that flag and leaves the
            // window's other flags as they were.
            w.setFlags(
                    0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        listener.onVisibilityChanged(true);
        visible = true;
    }

}
