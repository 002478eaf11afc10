/*
 * Reacts to system UI visibility changes for a FullscreenController: when the reported flags share
 * a bit with FullscreenController.getMode it hides and reports false, otherwise it applies the
 * exit flags and reports true. Below API 16 it also hides or shows the action bar and sets or
 * clears FLAG_FULLSCREEN.
 */
package de.rallerel.NovoeTV.utils;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {

    final FullscreenController host;

    SystemUiListener(FullscreenController controller) {
        this.host = controller;
    }

    @Override
    public void onSystemUiVisibilityChange(int flags) {
        if ((FullscreenController.getMode(host) & flags) != 0) {
            if (Build.VERSION.SDK_INT < 16) {
                host.activity.getActionBar().hide();
                host.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            host.listener.onVisibilityChanged(false);
            FullscreenController.setVisible(host, false);
            // With Flags.verbose not 0 control falls through into the show branch after hiding.
            if (Flags.verbose == 0) {
                return;
            }
        }
        host.view.setSystemUiVisibility(FullscreenController.getExitFlags(host));
        if (Build.VERSION.SDK_INT < 16) {
            host.activity.getActionBar().show();
            host.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        host.listener.onVisibilityChanged(true);
        FullscreenController.setVisible(host, true);
    }
}
