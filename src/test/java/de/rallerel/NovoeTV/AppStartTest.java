package de.rallerel.NovoeTV;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromTheManifest() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(DrawableCache.getInstance().getEpgIcon());
        assertNotNull(DrawableCache.getInstance().getPlayIcon());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains(""));
    }
}
