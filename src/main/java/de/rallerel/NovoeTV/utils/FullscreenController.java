/*
 * Base for full-screen handling. create returns the view-flag subclass on API 11 and above and the
 * window-flag one below it. Subclasses implement the four abstract operations using the shared
 * activity, view, flags and listener fields. With debugMode at 0, toggle enters full screen when
 * isVisible is true and exits it otherwise.
 */
package de.rallerel.NovoeTV.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public abstract class FullscreenController {

    public static int debugMode;

    public static final int FLAG_NAVIGATION = 0x0001;
    public static final int FLAG_FULLSCREEN = 0x0002;
    /**
     * 0x0006 includes the 0x0002 bit, so any test for FLAG_FULLSCREEN also passes when
     * FLAG_HIDE_BARS is set.
     */
    public static final int FLAG_HIDE_BARS = 0x0006;

    /**
     * A no-op listener shared by all instances; together with setListener it keeps listener
     * non-null, so subclasses call it without checks.
     */
    private static VisibilityListener defaultListener = new NoOpVisibilityListener();

    protected Activity activity;
    protected View view;
    protected int flags;
    protected VisibilityListener listener = defaultListener;

    protected FullscreenController(Activity activity, View view, int flags) {
        this.activity = activity;
        this.view = view;
        this.flags = flags;
    }

    public abstract void hideNavigation();
    public abstract void enterFullscreen();
    public abstract boolean isVisible();
    public abstract void exitFullscreen();

    public void toggle() {
        if (isVisible()) {
            enterFullscreen();
            if (debugMode == 0) {
                return;
            }
        }
        exitFullscreen();
    }

    public void setListener(VisibilityListener listener) {
        this.listener = (listener)!=null?listener:defaultListener;
    }

    public static FullscreenController create(Activity activity, View view, int flags) {
        return Build.VERSION.SDK_INT>=11?
                new ApiElevenFullscreenController(activity, view, flags):
                new HoneycombFullscreenController(activity, view, flags);
    }

}
