/*
 * Handles full screen through View system UI visibility flags. The constructor turns the
 * FLAG_FULLSCREEN and FLAG_HIDE_BARS bits into two flag sets, one applied by enterFullscreen and
 * one by exitFullscreen, and it also picks a mode value. hideNavigation only registers a
 * SystemUiListener built with this controller. The static accessors let other code in the package
 * read exitFlags and mode and set visible, which nothing else here changes.
 */
package de.rallerel.NovoeTV.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

import de.rallerel.NovoeTV.ChannelsActivity;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ApiElevenFullscreenController extends HoneycombFullscreenController {

    private boolean visible = true;

    private View.OnSystemUiVisibilityChangeListener visibilityListener = new SystemUiListener(this);

    private int exitFlags = 0;
    /**
     * Starts with LOW_PROFILE, so entering full screen always dims the system bars even when no
     * flag bit is set.
     */
    private int enterFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    private int mode = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    protected ApiElevenFullscreenController(Activity activity, View view, int flags) {
        super(activity, view, flags);

        // FLAG_HIDE_BARS is 0x0006 and contains the 0x0002 bit of FLAG_FULLSCREEN, so it also
        // passes this test. With flags 0x0006, enterFlags ends as LOW_PROFILE | LAYOUT_FULLSCREEN
        // | FULLSCREEN | LAYOUT_HIDE_NAVIGATION | HIDE_NAVIGATION.
        if ((this.flags & FullscreenController.FLAG_FULLSCREEN) != 0) {
            exitFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            enterFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if ((this.flags & FullscreenController.FLAG_HIDE_BARS) != 0) {
            exitFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            enterFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // mode is replaced, not combined, so with hidden bars it holds HIDE_NAVIGATION alone.
            mode = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (FullscreenController.debugMode != 0) {
            ChannelsActivity.toggleFlag = !ChannelsActivity.toggleFlag;
        }
    }

    static int getExitFlags(ApiElevenFullscreenController controller) {
        return controller.exitFlags;
    }

    /**
     * Returns the value it stored, so a caller can assign and test in one expression.
     */
    static boolean setVisible(ApiElevenFullscreenController controller, boolean visible) {
        controller.visible = visible;
        return visible;
    }

    static int getMode(ApiElevenFullscreenController controller) {
        return controller.mode;
    }

    @Override
    public void hideNavigation() {
        view.setOnSystemUiVisibilityChangeListener(visibilityListener);
    }

    @Override
    public void enterFullscreen() {
        // Unlike the window-flag superclass, neither this nor exitFullscreen notifies the listener
        // or changes visible; only setVisible changes visible.
        view.setSystemUiVisibility(enterFlags);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void exitFullscreen() {
        view.setSystemUiVisibility(exitFlags);
    }

}
