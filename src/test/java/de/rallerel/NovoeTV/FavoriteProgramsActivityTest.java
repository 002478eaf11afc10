/*
 * Drives FavoriteProgramsActivity under Robolectric with a StubServer logged in as demo: sort
 * orders, removal with its don't-show-again choice, playing through the archive URL, opening the
 * archive screen, the action menu, keys and the parental code. setUp expects create to stop with
 * ClassCastException, keeps the activity object anyway, and hands its list adapter three
 * ProgramEntry items directly. Tests then call the activity's handlers and inspect started
 * intents, dialogs, toasts and the answers the added service callback collects.
 */
package de.rallerel.NovoeTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import de.rallerel.NovoeTV.adapter.FavoriteProgramAdapter;
import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.ChannelData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteProgramsActivityTest {

    private StubServer stub;
    private AccountService service;
    private StubServer.Answers answers;
    private ActivityController<FavoriteProgramsActivity> controller;
    private FavoriteProgramsActivity a;
    private ListView list;
    /**
     * Seconds since the epoch, the unit of the entries' begin and end; fixed once per test
     * instance.
     */
    private final long now = System.currentTimeMillis() / 1000L;
    private ProgramEntry news, film, report;

    @Before
    public void setUp() throws Exception {
        stub = new StubServer(RuntimeEnvironment.getApplication());
        answers = StubServer.logIn(RuntimeEnvironment.getApplication(), "demo", "demo");
        service = AccountService.getInstance();
        // onCreate reads the saved sort order under a hidden preference key (AppSettings.getSortOrder):
        // App keeps a String under "", so getInt throws before the store is asked for the list
        controller = Robolectric.buildActivity(FavoriteProgramsActivity.class);
        assertThrows(ClassCastException.class, controller::create);
        // The activity object outlives the failed create, and the tests use it and its programs
        // list as they are.
        a = controller.get();
        service.addCallback(answers);
        list = (ListView) a.findViewById(R.id.programs_list);
        // news has archive set and began two hours ago; film is protected and began three hours
        // ago; report has no archive and began one hour ago.
        news = entry(101, "News One", now - 7200, true, false);
        film = entry(201, "Cinema Night", now - 10800, true, true);
        report = entry(102, "World Report", now - 3600, false, false);
        giveFavorites();
    }

    /** What refreshList hands the adapter once the store has read the favourites. */
    private void giveFavorites() {
        ((FavoriteProgramAdapter) list.getAdapter()).setItems(new ArrayList<ProgramEntry>(Arrays.asList(news, film, report)));
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * archive maps to setReminder and isProtected to setFavorite; every entry ends 3600 seconds
     * after it begins.
     */
    static ProgramEntry entry(int channel, String name, long begin, boolean archive, boolean isProtected) {
        ProgramEntry e = new ProgramEntry();
        e.setChannelNumber(channel);
        e.setChannelName(name);
        e.setBegin(begin);
        e.setEnd(begin + 3600);
        e.setReminder(archive);
        e.setFavorite(isProtected);
        return e;
    }

    /**
     * Registers MX Player's package with the shadow package manager, so the check for the player
     * finds it installed.
     */
    private static void installMxPlayer() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.mxtech.videoplayer.ad";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean key(int code) {
        return a.onKey(list, code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /**
     * Request code 1 and ArchiveActivity are checked on every archive start, so tests only read
     * the extras.
     */
    private Intent archiveStarted() {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(ArchiveActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    @Test
    public void theFiveSortOrdersReachTheStore() {
        ProgramOrder[] menu = {ProgramOrder.NO_ORDER, ProgramOrder.ORDER_BY_BEGIN_ASC, ProgramOrder.ORDER_BY_BEGIN_DESC,
                ProgramOrder.ORDER_BY_CHANNEL_NAME_ASC, ProgramOrder.ORDER_BY_CHANNEL_NAME_DESC};
        // Menu index i must map to the i-th ProgramOrder, and refreshList with each order must
        // reach the store, which throws on opening.
        for (int i = 0; i < menu.length; i++) {
            ProgramOrder order = AppSettings.toProgramOrder(i);
            assertEquals(menu[i], order);
            // ProgramScheduleStore opens the database whose path is a hidden string
            assertThrows(SQLiteCantOpenDatabaseException.class, () -> a.refreshList(order));
        }
    }

    @Test
    public void removalAsksFirstAndDontShowAgainSkipsTheQuestion() {
        RemoveButton remove = new RemoveButton(a, null);
        remove.setProgram(news);
        a.RemoveFavoriteProgram(remove);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // The box is ticked before confirming, so the positive click both saves the choice and
        // calls the store, which throws.
        warning.findViewById(R.id.delete_favorite_check_not_show_again).performClick();
        assertThrows(SQLiteCantOpenDatabaseException.class, () -> {
            warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        });
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("delete_favorite_programs_warning_message", true));
        // The second removal skips the question and goes straight to the store, so the latest
        // dialog is still the first warning.
        assertThrows(SQLiteCantOpenDatabaseException.class, () -> a.RemoveFavoriteProgram(remove));
        assertEquals(warning, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void playingAFavouriteAsksForItsArchiveUrl() {
        installMxPlayer();
        // With MX Player installed no player warning appears, so clicking position 0, news,
        // requests its archive URL; the failed answer shows url_failed.
        a.onItemClick(list, null, 0, 0);
        ChannelData url = answers.awaitType(RequestType.URL_ARCHIVE);
        assertFalse(url.isEnabled());
        assertEquals(a.getString(R.string.url_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingInTheArchiveScreenPassesTheProgrammeAndItsDay() {
        EpgButton epg = new EpgButton(a, null);
        epg.setEpg(news);
        a.OpenArchiveFromFavoriteProgram(epg);
        Intent archive = archiveStarted();
        assertEquals(101, archive.getIntExtra("cid", 0));
        assertEquals(news.getBegin(), archive.getLongExtra("start", 0));
        assertEquals(news.getEnd(), archive.getLongExtra("end", 0));
        assertEquals(news.getBegin() - news.getBegin() % 86400, archive.getLongExtra("gmt", 0));
        assertTrue(archive.getBooleanExtra("preselect_gmt", false));
        assertFalse(archive.getBooleanExtra("show_epg_only", true));
        epg.setEpg(report);
        a.OpenArchiveFromFavoriteProgram(epg);
        assertTrue(archiveStarted().getBooleanExtra("show_epg_only", false));
        // An entry that began 31 days ago is refused: nothing is started and the no_archive toast
        // shows.
        epg.setEpg(entry(101, "News One", now - 31 * 86400, true, false));
        a.OpenArchiveFromFavoriteProgram(epg);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(a.getString(R.string.no_archive), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actionMenuStopsAtItsInflaterAndItsItemsAct() {
        // ActionPopup asks getSystemService for a hidden service name: null, so its inflate NPEs
        assertThrows(NullPointerException.class, () -> a.onItemLongClick(list, null, 0, 0));
        ContextMenuItemListener menu = new ContextMenuItemListener(a, news);
        // Called with position and id: 2 and 3 open the archive, 0 and 1 the removal warning, 1
        // and 2 play, which needs MX Player installed before the URL is requested.
        menu.onItemSelected(null, 2, 3);
        assertEquals(101, archiveStarted().getIntExtra("cid", 0));
        menu.onItemSelected(null, 0, 1);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_favorite_programs_warning_message));
        installMxPlayer();
        menu.onItemSelected(null, 1, 2);
        answers.awaitType(RequestType.URL_ARCHIVE);
    }

    @Test
    public void keysActOnTheSelectedProgramme() {
        // Without a selection, A is not handled.
        assertFalse(key(KeyEvent.KEYCODE_A));
        // a selection needs the list on the screen and out of touch mode; its rows are not drawn:
        // FavoriteProgramAdapter.getView inflates through a hidden service name
        ((FavoriteProgramAdapter) list.getAdapter()).clearItems();
        controller.start().resume().visible();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        giveFavorites();
        list.setSelection(0);
        assertTrue(key(KeyEvent.KEYCODE_A));
        assertEquals(101, archiveStarted().getIntExtra("cid", 0));
        assertTrue(key(KeyEvent.KEYCODE_D));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_favorite_programs_warning_message));
        assertTrue(key(KeyEvent.KEYCODE_S));
        assertThrows(NullPointerException.class, () -> key(KeyEvent.KEYCODE_M));
        assertFalse(key(KeyEvent.KEYCODE_X));
    }

    /**
     * The last shown AlertDialog with a password field, skipping warning dialogs; null when none
     * was shown.
     */
    private static AlertDialog codeDialog() {
        AlertDialog code = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.findViewById(R.id.password) != null)
                code = (AlertDialog) d;
        return code;
    }

    @Test
    public void protectedProgrammePlaysOnlyWithTheTypedCode() {
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("show_player_warning_message", false).commit();
        // Position 1 is film, the protected entry; confirming without a code shows the
        // parental_code_empty toast.
        a.onItemClick(list, null, 1, 1);
        codeDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.parental_code_empty), ShadowToast.getTextOfLatestToast());

        a.onItemClick(list, null, 1, 1);
        AlertDialog code = codeDialog();
        ((EditText) code.findViewById(R.id.password)).setText("1234");
        code.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the stand-in refuses the archive of a protected channel without the right code
        assertFalse(answers.awaitType(RequestType.URL_ARCHIVE).isEnabled());
        // No URL_ARCHIVE answer collected anywhere in the test succeeded, not only the latest one.
        for (ChannelData answer : answers.got)
            assertFalse(answer.getSourceType() == RequestType.URL_ARCHIVE && answer.isEnabled());
    }

    @Test
    public void backStopsAtTheExitDialogsInflater() {
        // ExitConfirmDialog asks getSystemService for a hidden service name: null, so its inflate NPEs
        assertThrows(NullPointerException.class, a::onBackPressed);
    }
}
