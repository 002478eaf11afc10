/*
 * Holds the Robolectric shadows that NovoeTVActivityTest lists in its @Config: three for the tab
 * classes of the main screen and one for the SDK sandbox check.
 */
package de.rallerel.NovoeTV.service;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host for the main screen: Robolectric's own TabActivity/TabHost shadows only record the tabs, so these
 * pass-through shadows let the real tab code start the tab activities (see BUILD-FACTS).
 */
public class TabShadows {

    @Implements(TabActivity.class)
    public static class RealTabActivity extends org.robolectric.shadows.ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * isInAndroidSdk = false lets Robolectric shadow a class that is not in the public SDK. The
     * method below answers false for every intent, so no intent is ever treated as an SDK sandbox
     * activity intent.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandboxActivities {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
