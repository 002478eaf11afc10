/*
 * Robolectric tests of the archive screen against StubServer. Before each test, a demo login is
 * made and the service is given a three-channel list; the screen is then opened with the extras
 * that FavoriteProgramsActivity.openArchive uses. Every step that loads a day's programmes is
 * expected to end in an exception from ProgramListAdapter.setPrograms. The tests cover the channel
 * and day labels, day navigation by buttons, keys and the picker, the channel gallery, archive URL
 * requests and the player warning, the archive time window and protected channels, and the result
 * handed back on finish.
 */
package de.rallerel.NovoeTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.ChannelData;
import de.rallerel.NovoeTV.service.NovoeTVCategory;
import de.rallerel.NovoeTV.service.NovoeTVChannel;
import de.rallerel.NovoeTV.service.NovoeTVProgram;

import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArchiveActivityTest {

    /**
     * Seconds in a day; the tests step days by adding or subtracting it from MARCH_1.
     */
    static final long DAY = 86400L;
    /** 1 March 2024 00:00 GMT, the day after a leap day. */
    static final long MARCH_1 = 1709251200L;

    private StubServer stub;
    private AccountService service;
    /**
     * Added as a callback, it collects the service's results. awaitType waits for a type, and find
     * returns null when none has come.
     */
    private StubServer.Answers answers;
    private ActivityController<ArchiveActivity> controller;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, which tearDown stops.
        stub = new StubServer(RuntimeEnvironment.getApplication());
        answers = StubServer.logIn(RuntimeEnvironment.getApplication(), "demo", "demo");
        service = AccountService.getInstance();
        giveChannelList(service);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * The channel list as the service keeps it after a list answer. The list parser's lock lookup for
     * each channel opens the database whose path is hidden (DatabaseHelper), so the service gets an
     * answer without channels and the channels come in through the category's own addChannel.
     */
    static void giveChannelList(AccountService service) throws Exception {
        // The task's URL is empty and is never sent; onRequestComplete reads only the task's type
        // and cookies. An empty answer passes as a success, so it becomes the cached list.
        service.onRequestComplete(new JsonPostTask(service, RequestType.CHANNEL_LIST, ""), new JSONObject());
        NovoeTVCategory news = new NovoeTVCategory();
        news.addChannel(channel(101, "News One", true, false));
        news.addChannel(channel(102, "World Report", false, false));
        news.addChannel(channel(201, "Cinema Night", true, true));
        // The category is added to the cached list object, so the screen's gallery later shows
        // these three channels.
        service.getChannelData().getGroups().add(news);
    }

    static NovoeTVChannel channel(int id, String title, boolean archive, boolean isProtected) {
        NovoeTVChannel c = new NovoeTVChannel();
        c.setChannelId(id);
        c.setTitle(title);
        c.setReplay(archive);
        // isProtected is stored through setFavorite, which these tests use as the protected flag;
        // channel 201 is the protected one.
        c.setFavorite(isProtected);
        return c;
    }

    static NovoeTVProgram program(long start) {
        NovoeTVProgram p = new NovoeTVProgram();
        // Times are stored as int seconds; end is always start + 3600, a one-hour programme.
        p.setStartTime((int) start);
        p.setEndTime((int) start + 3600);
        return p;
    }

    /** Started as FavoriteProgramsActivity.openArchive starts it; the EPG answer reaches the screen. */
    private ArchiveActivity open(int cid, long gmt, boolean isProtected) {
        // start and end lie 600 and 4200 seconds after gmt: a one-hour programme beginning ten
        // minutes into the day.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveActivity.class)
                .putExtra("cid", cid).putExtra("start", gmt + 600).putExtra("end", gmt + 4200)
                .putExtra("gmt", gmt).putExtra("preselect_gmt", true).putExtra("protected", isProtected);
        controller = Robolectric.buildActivity(ArchiveActivity.class, intent);
        epgStopsAtTheListAdapter(controller::setup);
        return controller.get();
    }

    /**
     * The screen shows the answer's channel and day, then builds the programme list: ProgramListAdapter
     * parses its row colours from hidden strings (Color.parseColor("")) and stops there.
     */
    static void epgStopsAtTheListAdapter(Runnable action) {
        // await gets a condition that never holds, so the block can end only with an exception.
        // stackHas then requires that exception to come through ProgramListAdapter.setPrograms.
        RuntimeException stop = assertThrows(RuntimeException.class, () -> {
            action.run();
            StubServer.await(() -> false);
        });
        assertTrue(stackHas(stop, "de.rallerel.NovoeTV.adapter.ProgramListAdapter", "setPrograms"));
    }

    static boolean stackHas(Throwable e, String cls, String method) {
        // Matches only when a single frame has both the exact class name and the exact method
        // name.
        for (StackTraceElement el : e.getStackTrace())
            if (el.getClassName().equals(cls) && el.getMethodName().equals(method))
                return true;
        return false;
    }

    private static String text(ArchiveActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ArchivePlayButton playButton(ArchiveActivity a, long start) {
        ArchivePlayButton button = new ArchivePlayButton(a, null);
        button.setProgram(program(start));
        return button;
    }

    private static void installMxPlayer() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.mxtech.videoplayer.ad";
        // Registering the package makes the screen treat the player as installed, so no warning
        // holds the request back.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void archiveOfAChannelShowsItsChannelAndDay() {
        ArchiveActivity a = open(101, MARCH_1, false);
        assertEquals("News One", text(a, R.id.channel));
        assertEquals("01.03.2024", text(a, R.id.date));
        assertEquals("Пятница", text(a, R.id.day_of_week));
    }

    @Test
    public void dayButtonsAndKeysMoveTheDayAcrossTheLeapDay() {
        ArchiveActivity a = open(101, MARCH_1, false);
        // One step back gives MARCH_1 - DAY; the two N presses below move forward one day each.
        epgStopsAtTheListAdapter(() -> a.findViewById(R.id.prev_day).performClick());
        assertEquals(MARCH_1 - DAY, a.gmt);
        assertEquals("29.02.2024", text(a, R.id.date));
        assertEquals("Четверг", text(a, R.id.day_of_week));
        for (int i = 0; i < 2; i++)
            epgStopsAtTheListAdapter(
                    () -> assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_N))));
        assertEquals("02.03.2024", text(a, R.id.date));
        assertEquals("Суббота", text(a, R.id.day_of_week));
    }

    @Test
    public void dayPickerStopsAtItsInflaterAndAPickedDayIsShown() {
        ArchiveActivity a = open(101, MARCH_1, false);
        // DayPickerDialog.onCreate asks getSystemService for a hidden service name: null, so inflate NPEs
        assertThrows(NullPointerException.class,
                () -> a.findViewById(R.id.next_day).performLongClick());
        DayPickerDialog picker = a.archiveDialog;
        // what its day list's click does (SelectionItemClickListener)
        DayPickerDialog.setSelectedDate(picker, new Date((MARCH_1 - 10 * DAY) * 1000L));
        // Marked as changed, so cancelling applies the picked day.
        picker.dirty = true;
        epgStopsAtTheListAdapter(picker::cancel);
        // Ten days back is MARCH_1 - 864000 seconds.
        assertEquals(MARCH_1 - 10 * DAY, a.gmt);
        assertEquals("20.02.2024", text(a, R.id.date));
    }

    @Test
    public void galleryPicksAChannelAndOneWithoutArchiveIsEpgOnly() {
        ArchiveActivity a = open(101, MARCH_1, false);
        Gallery gallery = (Gallery) a.findViewById(R.id.channels_gallery);
        a.findViewById(R.id.channel).performClick();
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // The three channels added by giveChannelList.
        assertEquals(3, gallery.getAdapter().getCount());
        // Position 1 is channel 102, World Report, which was built without archive.
        epgStopsAtTheListAdapter(() -> gallery.performItemClick(null, 1, 1));
        assertEquals("World Report", text(a, R.id.channel));
        Bundle state = new Bundle();
        a.onSaveInstanceState(state);
        assertEquals(102, state.getInt("ChannelID"));
        // EPG-only because channel 102's replay flag is false.
        assertTrue(state.getBoolean("show_epg_only"));
        // an EPG-only screen ignores taps on its programmes
        a.onItemClick(null, null, 0, 0);
        // The gallery was opened by the channel click, and this toggles it closed again.
        a.ExpandCollapseArchiveChannels(null);
        assertEquals(View.GONE, gallery.getVisibility());
    }

    @Test
    public void playingAProgrammeAsksTheServerForTheArchiveUrl() {
        installMxPlayer();
        ArchiveActivity a = open(101, MARCH_1, false);
        service.addCallback(answers);
        // Two hours ago: the programme has begun and lies inside the archive window.
        long start = System.currentTimeMillis() / 1000L - 7200;
        a.ProgramSelected(playButton(a, start));
        ChannelData url = answers.awaitType(RequestType.URL_ARCHIVE);
        // A successful answer has enabled false.
        assertFalse(url.isEnabled());
        // the server's address comes back under a hidden key: parseSourceId gives "", so no player starts
        assertEquals("", url.getSourceId());
        // An empty URL leads to the failure toast and no started activity.
        assertEquals(a.getString(R.string.url_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void playerWarningWithoutMxPlayerAndItsDontShowAgain() {
        ArchiveActivity a = open(101, MARCH_1, false);
        service.addCallback(answers);
        long start = System.currentTimeMillis() / 1000L - 7200;
        a.ProgramSelected(playButton(a, start));
        // Without the player installed, a warning is shown instead of sending the request.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.check_not_show_again).performClick();
        // Ticking the box writes the preference at once.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("show_player_warning_message", true));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK starts a view intent for the player's store page.
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", market.getDataString());
        // No URL request went out while the warning was showing.
        assertNull(answers.find(RequestType.URL_ARCHIVE));
        // turned off, the warning no longer holds the request back
        a.ProgramSelected(playButton(a, start));
        answers.awaitType(RequestType.URL_ARCHIVE);
    }

    @Test
    public void archiveWindowAndProtectedChannelRules() {
        installMxPlayer();
        ArchiveActivity a = open(201, MARCH_1, true);
        service.addCallback(answers);
        long now = System.currentTimeMillis() / 1000L;
        // a programme that has not begun, or one older than 30 days, has no archive
        a.ProgramSelected(playButton(a, now + 3600));
        assertEquals(a.getString(R.string.no_archive), ShadowToast.getTextOfLatestToast());
        a.ProgramSelected(playButton(a, now - 31 * DAY));
        // Both refusals showed a toast, and neither sent a request.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(answers.find(RequestType.URL_ARCHIVE));
        // the archive screen sends a protected channel's request with an empty code: refused
        a.ProgramSelected(playButton(a, now - 29 * DAY));
        ChannelData refused = answers.awaitType(RequestType.URL_ARCHIVE);
        assertTrue(refused.isEnabled());
        // The server's error code arrives in updateTime, as onRequestComplete stores it.
        assertEquals(5, refused.getUpdateTime());
        assertEquals(a.getString(R.string.url_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedArchiveScreenTakesNoMoreAnswers() {
        open(101, MARCH_1, false);
        controller.destroy();
        StubServer.Answers later = new StubServer.Answers();
        // Only a fresh listener is added. The EPG answer must reach it, which it would not if the
        // destroyed screen were still called first and threw from setPrograms.
        service.addCallback(later);
        service.requestEpg(101, MARCH_1);
        later.awaitType(RequestType.EPG);
    }

    @Test
    public void markingAFavouriteStopsAtTheDatabaseAndTheResultIsHandedBack() {
        ArchiveActivity a = open(101, MARCH_1, false);
        FavoriteProgramButton star = new FavoriteProgramButton(a, null);
        star.setProgram(program(MARCH_1 + 600));
        // ProgramScheduleStore opens the database whose path is a hidden string
        assertThrows(SQLiteCantOpenDatabaseException.class, () -> a.SetFavoriteProgram(star));
        a.finish();
        assertEquals(1, shadowOf(a).getResultCode());
        // The default true makes the check fail unless the extra is present and false.
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra("UpdateFavoritePrograms", true));
    }
}
