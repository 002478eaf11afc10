/*
 * Tests of application start-up and the AppSettings helpers. They cover the Application's setup,
 * the names of the built-in groups, the mapping from menu index to program order, the player type
 * read from preferences, and truncating times to the start of their day.
 */
package de.rallerel.NovoeTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.rallerel.NovoeTV.service.ChannelData;
import de.rallerel.NovoeTV.service.NovoeTVChannel;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromTheManifest() {
        // Robolectric creates the application named in the manifest, so its start-up code has
        // already run.
        App app = (App) RuntimeEnvironment.getApplication();
        // migratePreferences wrote its (hidden-key) entry, drawables and the image loader are set up
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains(""));
        assertNotNull(DrawableCache.getInstance().getEpgIcon());
        assertNotNull(DrawableCache.getInstance().getExpanderPressed());
        assertTrue(ImageLoader.getInstance().isInited());
        // the built-in groups and a channel without programme are named from the resources
        ChannelData list = new ChannelData();
        list.loadGroups(null);
        assertEquals(app.getString(R.string.all_groups), list.getGroups().get(0).getName());
        assertEquals(app.getString(R.string.favorites), list.getGroups().get(1).getName());
        assertEquals(app.getString(R.string.fav_programs), list.getGroups().get(2).getName());
        NovoeTVChannel channel = new NovoeTVChannel();
        channel.setProgramTitle("");
        assertEquals(app.getString(R.string.epg_empty), channel.getProgramTitle());
    }

    @Test
    public void menuIndexGivesTheProgramOrder() {
        // Indexes 0 to 4 follow the menu order; a value out of range, such as -1, falls back to
        // NO_ORDER.
        assertEquals(ProgramOrder.NO_ORDER, AppSettings.toProgramOrder(0));
        assertEquals(ProgramOrder.ORDER_BY_BEGIN_ASC, AppSettings.toProgramOrder(1));
        assertEquals(ProgramOrder.ORDER_BY_BEGIN_DESC, AppSettings.toProgramOrder(2));
        assertEquals(ProgramOrder.ORDER_BY_CHANNEL_NAME_ASC, AppSettings.toProgramOrder(3));
        assertEquals(ProgramOrder.ORDER_BY_CHANNEL_NAME_DESC, AppSettings.toProgramOrder(4));
        assertEquals(ProgramOrder.NO_ORDER, AppSettings.toProgramOrder(-1));
    }

    @Test
    public void playerTypeComesFromThePreferences() {
        App app = (App) RuntimeEnvironment.getApplication();
        // the value App stored under the (hidden) player key matches all three player names: P2P
        assertEquals(ChannelState.P2P, AppSettings.getPlayerType(app));
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        editor.putString("", "other").commit();
        // After another value is stored, both the player type and the fallback type are VLC.
        assertEquals(ChannelState.VLC, AppSettings.getPlayerType(app));
        assertEquals(ChannelState.VLC, AppSettings.getFallbackPlayerType(app));
    }

    @Test
    public void dayStartIsMidnightGmt() {
        long day = 1765843200L;             // 2025-12-16 00:00 GMT
        // Twelve hours and 59 seconds into the day (43259 s); startOfDay drops them and returns
        // day * 1000 ms.
        Date noon = new Date((day + 12 * 3600 + 59) * 1000);
        assertEquals(day * 1000, AppSettings.startOfDay(noon).getTime());
        // A time already at midnight stays unchanged.
        assertEquals(day * 1000, AppSettings.startOfDay(new Date(day * 1000)).getTime());
        // toDate takes seconds: day + 86399 is the day's last second and still maps to its
        // midnight, so times are cut down to the day's start, not rounded.
        assertEquals(day * 1000, AppSettings.toDate(day + 86399).getTime());
    }
}
