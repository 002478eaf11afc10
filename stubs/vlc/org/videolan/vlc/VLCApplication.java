/*
 * Stand-in for VLC for Android's application class (org.videolan.vlc.VLCApplication), which no registry
 * serves as a jar. NovoeTV's App extends it and calls only onCreate(); it is a plain Application here.
 */
package org.videolan.vlc;

import android.app.Application;

public class VLCApplication extends Application {

    /**
     * Unlike VLC's, does nothing beyond Application.onCreate.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
