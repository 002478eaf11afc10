/*
 * Tests of the settings screen against the local IPTV server. loginDemo logs in as demo and waits
 * for the five settings lists the service fetches after login, so ListCache is filled before
 * Settings opens. Each test then calls the preference listeners directly or goes through the
 * parental-code dialog. It checks what reached the server's per-user state, the default
 * preferences, or the result intent Settings sets when it finishes. The stub field exists only so
 * tearDown can stop the server.
 */
package de.rallerel.NovoeTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ListView;

import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.ListCache;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Stays null in tests that never log in, such as leavingReturnsWhatChanged, hence the null
     * check in tearDown.
     */
    private StubServer stub;

    @After
    public void tearDown() {
        if (stub != null)
            stub.stop();
    }

    /** Logs in to the stand-in as the program does and waits for the settings lists that follow. */
    static StubServer loginDemo() throws Exception {
        // A plain Activity hosts the login, giving it a UI context without starting any of the
        // app's own screens.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Created before the login so that the singleton is reset and the server address is stored
        // first.
        StubServer stub = new StubServer(host);
        StubServer.Answers answers = StubServer.logIn(host, "demo", "demo");
        // The five answers can arrive in any order; each awaitType returns once an answer of its
        // type is in the callback's list.
        for (RequestType t : new RequestType[] {RequestType.SETTINGS_GET_STREAM_SERVER, RequestType.SETTINGS_GET_TIMEZONE,
                RequestType.SETTINGS_GET_BITRATE, RequestType.SETTINGS_GET_CACHING, RequestType.SETTINGS_GET_TIMESHIFT})
            answers.awaitType(t);
        return stub;
    }

    /**
     * The context the dialogs would inflate through: getSystemService of the hidden service name ("")
     * gives the layout inflater that the name stands for.
     */
    static Context inflating(Context base) {
        // An anonymous wrapper that forwards everything to base except this one lookup.
        return new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                // Any other service name goes to the base context unchanged.
                return super.getSystemService(name.isEmpty() ? Context.LAYOUT_INFLATER_SERVICE : name);
            }
        };
    }

    private static Settings open() {
        // Runs the full lifecycle, so onCreate has built the preference screen and registered its
        // listeners.
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    private static Preference pref(Settings settings, int index) {
        // The tests use fixed positions 0 to 8 on the screen; reordering the preferences of
        // Settings shifts every index used here.
        return settings.getPreferenceScreen().getPreference(index);
    }

    @Test
    public void screenOpensAndTheServersListsAreThereForIt() throws Exception {
        stub = loginDemo();
        Settings settings = open();
        PreferenceScreen screen = settings.getPreferenceScreen();
        // The screen holds ten top-level preferences.
        assertEquals(10, screen.getPreferenceCount());
        // what Settings.onCreate reads for its list preferences
        ListCache lists = ListCache.getInstance();
        // These values come from the server's data files for the demo account, and arrive through
        // the answers loginDemo waited for.
        assertEquals(Arrays.asList("1", "2"), lists.getServerNames());
        assertEquals("0", lists.getTimezone());
        assertEquals(Arrays.asList("900", "1500", "2500"), lists.getBitrates());
        assertEquals(Arrays.asList("1000", "3000", "5000"), lists.getCachingValues());
        assertEquals(Arrays.asList("0", "1", "2", "3"), lists.getTimeshifts());
        // findPreference of the hidden keys ("") finds none, so the lists are not set on the preferences
        assertNull(((ListPreference) screen.getPreference(0)).getEntries());
    }

    @Test
    public void changedSettingsReachTheServer() throws Exception {
        stub = loginDemo();
        Settings settings = open();
        // the listeners Settings registers on its preferences, as the preferences call them
        new StreamServerChangeListener(settings).onPreferenceChange(pref(settings, 0), "2");
        new PreferenceResetListener(settings).onPreferenceChange(pref(settings, 1), "180");
        new QualityChangeListener(settings).onPreferenceChange(pref(settings, 2), "1500");
        new PreferenceValueListener(settings).onPreferenceChange(pref(settings, 3), "3000");
        new SettingsChangeListener(settings).onPreferenceChange(pref(settings, 4), "2");
        // The requests finish on other threads. The wait needs all five values stored and the last
        // one sent, timeshift, to read "2".
        StubServer.await(() -> stub.server.settingsOf("demo").size() == 5
                && "2".equals(stub.server.settingsOf("demo").get("timeshift")));
        Map<String, String> chosen = stub.server.settingsOf("demo");
        assertEquals("2", chosen.get("stream_server"));
        assertEquals("180", chosen.get("timezone"));
        assertEquals("1500", chosen.get("bitrate"));
        assertEquals("3000", chosen.get("caching"));
    }

    /**
     * Position 6 is the parental code preference. Its click listener is replaced with one built
     * from key before the click.
     */
    private AlertDialog openCodeDialog(Settings settings, String key) {
        Preference code = pref(settings, 6);
        code.setOnPreferenceClickListener(new PreferenceClickListener(settings, key));
        ListView list = settings.getListView();
        // An item click on the preference list at position 6 reaches that preference's click
        // listener, which opens the dialog.
        list.performItemClick(null, 6, 6);
        // Only the newest AlertDialog is taken, so each call gets the dialog it just opened.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void enter(AlertDialog dialog, String old, String code, String confirm) {
        ((EditText) dialog.findViewById(R.id.editOldPassword)).setText(old);
        ((EditText) dialog.findViewById(R.id.editText1)).setText(code);
        ((EditText) dialog.findViewById(R.id.editText2)).setText(confirm);
        // The positive button sends the codes for checking. idle then runs what was posted to the
        // main looper, such as the toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void parentalCodeDialogChecksBothCodesBeforeSending() throws Exception {
        stub = loginDemo();
        Settings settings = open();
        AccountService service = AccountService.getInstance();
        // The code the service holds after login; the server starts with "1234" for demo, as the
        // assertion below shows.
        String key = service.getParentalCode();
        // Settings' code preference: PreferenceClickListener opens the dialog on the service's context
        service.setContext(inflating(settings));

        // A wrong old code gives err_old_password_match and nothing is sent.
        enter(openCodeDialog(settings, key), "9999", "4321", "4321");
        assertEquals(settings.getString(R.string.err_old_password_match), ShadowToast.getTextOfLatestToast());
        // A correct old code with a confirmation that differs gives err_password_match.
        enter(openCodeDialog(settings, key), "1234", "4321", "4322");
        assertEquals(settings.getString(R.string.err_password_match), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server, so its stored code is still the old one.
        assertEquals("1234", stub.server.parentalCodeOf("demo"));

        // Matching codes are sent; the service changes its own copy only once the server answers,
        // hence the wait.
        enter(openCodeDialog(settings, key), "1234", "4321", "4321");
        StubServer.await(() -> "4321".equals(service.getParentalCode()));
        assertEquals("4321", stub.server.parentalCodeOf("demo"));
        // kept where the channel screen looks first at the next start (ChannelsActivity.ensureParentalCode)
        assertEquals("4321", PreferenceManager.getDefaultSharedPreferences(settings).getString("parental_code", ""));
    }

    private static int leave(Settings settings) {
        // finish makes Settings put its result, which must be RESULT_OK.
        settings.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // the extra's key is a hidden string (Settings.encodedKeys[11])
        return shadowOf(settings).getResultIntent().getIntExtra("", -1);
    }

    @Test
    public void leavingReturnsWhatChanged() {
        // Leaving with nothing changed returns 5.
        assertEquals(5, leave(open()));

        Settings settings = open();
        // The stream URL listener sets the service's base URL at once; leaving then returns 6.
        new StreamUrlChangeListener(settings).onPreferenceChange(pref(settings, 8), "http://localhost:1/stream/");
        assertEquals("http://localhost:1/stream/", AccountService.getInstance().getBaseUrl());
        assertEquals(6, leave(settings));

        settings = open();
        // The server URL listener writes the address under SERVER_URL_KEY; leaving also returns 6.
        new SettingsPreferenceListener(settings).onPreferenceChange(pref(settings, 7), "http://localhost:1/");
        assertEquals("http://localhost:1/", PreferenceManager.getDefaultSharedPreferences(settings)
                .getString(AccountService.SERVER_URL_KEY, null));
        assertEquals(6, leave(settings));

        // the player type: App leaves "" under its key, a chosen "0" or "1" changes it
        settings = open();
        new SettingsPreferenceChangeListener(settings).onPreferenceChange(pref(settings, 5), "1");
        // The stored player type now differs from the state Settings captured when it opened, and
        // leaving returns 7.
        assertTrue(AppSettings.getPlayerType(settings) != Settings.getInitialState(settings));
        assertEquals(7, leave(settings));
    }
}
