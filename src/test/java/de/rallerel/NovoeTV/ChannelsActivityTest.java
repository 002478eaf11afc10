/*
 * Drives ChannelsActivity under Robolectric against a StubServer logged in as demo, and checks the
 * group spinner, row order and sections, reload timing, favourites, playing, parental codes, EPG
 * search, the archive and key handling. setUp logs in and lets the list request from onCreate run
 * until it throws inside ChannelData.loadGroups. It then makes the screen visible and adds an
 * Answers callback to the AccountService instance. Most tests build the cached list with
 * cachedList or showList and then call the screen's methods directly. Many steps are expected to
 * end in an exception, and stackHas checks the method named in its stack to show how far the path
 * got.
 */
package de.rallerel.NovoeTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import de.rallerel.NovoeTV.adapter.ChannelListAdapter;
import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.ChannelData;
import de.rallerel.NovoeTV.service.NovoeTVCategory;
import de.rallerel.NovoeTV.service.NovoeTVChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The channel list screen against the server stand-in. The hidden preference keys are all "" in this
 * tree, so settings of different types meet under one key and a read of another type throws
 * ClassCastException; steps that read such a setting begin with that key cleared (clearHiddenKey).
 * Once the screen's list or spinner holds items, the tests run the main looper no more: a layout pass
 * would inflate their rows through a hidden system service name (null inflater).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {

    private Application app;
    private StubServer stub;
    private AccountService service;
    /**
     * Collects each ChannelData the service reports; tests clear got before counting answers.
     */
    private StubServer.Answers answers;
    private ChannelsActivity screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // tearDown stops this server after every test.
        stub = new StubServer(app);
        answers = StubServer.logIn(app, "demo", "demo");
        service = AccountService.getInstance();
        // onCreate reads a setting under the shared hidden key, so the key must be gone before
        // create runs.
        clearHiddenKey();
        ActivityController<ChannelsActivity> controller =
                Robolectric.buildActivity(ChannelsActivity.class, new Intent(app, ChannelsActivity.class)).create();
        // onCreate asked for the channel list; the stand-in's list stops in ChannelData.loadGroups at the
        // database (PreferenceStore.isFavorite -> DatabaseHelper, whose path is hidden)
        try {
            // The condition never holds, so await can only end by throwing; reaching fail would
            // mean the list got past the database.
            StubServer.await(() -> false);
            fail("the channel list passed the database");
        } catch (SQLiteCantOpenDatabaseException stop) {
            assertTrue(stackHas(stop, "de.rallerel.NovoeTV.service.ChannelData", "loadGroups"));
        }
        // The lifecycle goes on from the created activity only once the pending list request has
        // been used up.
        screen = controller.start().resume().visible().get();
        // Drops everything collected during login and start so tests count answers from zero, then
        // adds answers as a further service callback.
        answers.got.clear();
        service.addCallback(answers);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void clearHiddenKey() {
        // commit writes at once, so a read in the same step already sees the key gone.
        prefs().edit().remove("").commit();
    }

    /**
     * Matches class and method names exactly over every frame, so a test knows where the exception
     * came from without relying on its message; an empty stack gives false.
     */
    private static boolean stackHas(Throwable e, String cls, String method) {
        for (StackTraceElement el : e.getStackTrace())
            if (el.getClassName().equals(cls) && el.getMethodName().equals(method))
                return true;
        return false;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so listeners posted by a click run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The flags map in order: archive to setReplay, prot to setFavorite, video to setRecording,
     * favourite to setLocked. The programme runs one hour from 1700000000 plus the id, so channel
     * 201 spans 1700000201 to 1700003801.
     */
    private static NovoeTVChannel channel(int id, String name, String programme, boolean archive, boolean prot,
            boolean video, boolean favourite) {
        NovoeTVChannel c = new NovoeTVChannel();
        c.setChannelId(id);
        c.setTitle(name);
        c.setProgramTitle(programme);
        c.setReplay(archive);
        c.setFavorite(prot);
        c.setRecording(video);
        c.setLocked(favourite);
        c.setProgramBegin(1700000000L + id);
        c.setProgramEnd(1700003600L + id);
        return c;
    }

    /**
     * The group keeps the channel objects, while the all group gets a copy of each, so both hold
     * separate objects with the same id; each channel's description becomes the group name, which
     * rows() shows for section rows.
     */
    private static NovoeTVCategory group(int id, String name, NovoeTVCategory all, NovoeTVChannel... channels) {
        NovoeTVCategory g = new NovoeTVCategory();
        g.setId(id);
        g.setName(name);
        for (NovoeTVChannel c : channels) {
            // A new String per channel, so no two channels share one description instance.
            c.setDescription(new String(g.getName())); // each channel's own text, as a parser gives it
            g.addChannel(c);
            all.addChannel(new NovoeTVChannel(c));
        }
        return g;
    }

    /**
     * The service's channel list as its own parser builds it from an answer without channels (the
     * screen is not told), filled with three groups as ChannelData.loadGroups fills them.
     */
    private ChannelData cachedList() throws Exception {
        // setCallback puts answers in the screen's place, so the answer built from the empty JSON
        // reaches answers and not the screen.
        service.setCallback(answers);
        service.onRequestComplete(new JsonPostTask(service, RequestType.CHANNEL_LIST, ""), new JSONObject());
        ChannelData data = service.getChannelData();
        List<NovoeTVCategory> groups = data.getGroups();
        // The parser's first group is the all-channels group, which group() fills with copies of
        // every channel.
        NovoeTVCategory all = groups.get(0);
        groups.add(group(1, "News", all, channel(101, "News One", "Morning news", true, false, true, true),
                channel(102, "World Report", "Weather", false, false, true, false)));
        groups.add(group(2, "Films", all, channel(201, "Cinema Night", "Thriller", true, true, true, false),
                channel(202, "Classic Movies", "Western", true, false, true, false)));
        groups.add(group(3, "Radio", all, channel(301, "City Radio", "Charts", false, false, false, false)));
        screen.setListening(true);
        // Drops the answer from the empty JSON, so later counts start at zero.
        answers.got.clear();
        return data;
    }

    /** The list handed to the screen as the service hands it a CHANNEL_LIST answer. */
    private ChannelData showList() throws Exception {
        ChannelData data = cachedList();
        // Marking the list as a CHANNEL_LIST answer makes accept treat it as a fresh list, and the
        // key is cleared because accept reads settings under it.
        data.setSourceType(RequestType.CHANNEL_LIST);
        clearHiddenKey();
        screen.accept(data);
        return data;
    }

    private ListView list() {
        return (ListView) screen.findViewById(R.id.channels_list);
    }

    private List<String> rows() {
        ChannelListAdapter adapter = (ChannelListAdapter) list().getAdapter();
        List<String> rows = new ArrayList<String>();
        // Disabled positions are section headers, shown as their description in brackets; enabled
        // ones show the channel title. For example, the unsorted all group gives [News], News One,
        // World Report, [Films] and so on.
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add(adapter.isEnabled(i) ? adapter.getItem(i).getTitle() : "[" + adapter.getItem(i).getDescription() + "]");
        return rows;
    }

    private NovoeTVChannel cached(int id) {
        return service.getChannelData().findChannelById(id);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void channelListAfterLoginShowsTheGroupsAndTheChosenGroupWithSections() throws Exception {
        // Sort mode 0 keeps the built order, which is what puts a header before each group's
        // channels.
        screen.setSortMode(0);
        showList();
        Spinner spinner = (Spinner) screen.findViewById(R.id.groups_spinner);
        // Six spinner entries; the all group 5668 is chosen, and its eight rows are three headers
        // plus the five channels in group order.
        assertEquals(6, spinner.getAdapter().getCount());
        assertEquals(5668, screen.groupMode);
        assertEquals(Arrays.asList("[News]", "News One", "World Report", "[Films]", "Cinema Night",
                "Classic Movies", "[Radio]", "City Radio"), rows());
    }

    @Test
    public void startGroupComesFromTheSettings() throws Exception {
        // With start_with_favorites, showList selects the spinner entry for group 5669.
        prefs().edit().putBoolean("start_with_favorites", true).commit();
        // the spinner's listener runs at once here (Robolectric's AbsSpinner) and stops where the group id
        // it keeps and the list's time stamp meet under the shared hidden key (ChannelsActivity.selectGroup)
        try {
            showList();
            fail("the group id and the time stamp have separate keys");
        } catch (ClassCastException stop) {
            assertTrue(stackHas(stop, "de.rallerel.NovoeTV.AppSettings", "getLastSaveTime"));
        }
        ((Spinner) screen.findViewById(R.id.groups_spinner)).setOnItemSelectedListener(null);
        clearHiddenKey();
        screen.accept(service.getChannelData());
        // Position 1 holds group 5669, which lists only News One, the one channel built with
        // setLocked(true).
        assertEquals(1, ((Spinner) screen.findViewById(R.id.groups_spinner)).getSelectedItemPosition());
        assertEquals(5669, screen.groupMode);
        assertEquals(Collections.singletonList("News One"), rows());

        // With start_with_last_group, the saved index 2 selects spinner position 4 and group 2,
        // the two Films channels.
        prefs().edit().putBoolean("start_with_favorites", false).putBoolean("start_with_last_group", true).commit();
        clearHiddenKey();
        AppSettings.saveGroupIndex(app, 2);
        screen.accept(service.getChannelData());
        assertEquals(4, ((Spinner) screen.findViewById(R.id.groups_spinner)).getSelectedItemPosition());
        assertEquals(2, screen.groupMode);
        assertEquals(Arrays.asList("Classic Movies", "Cinema Night"), rows());
    }

    @Test
    public void listIsReloadedOnlyWhenOlderThanTwoMinutes() throws Exception {
        cachedList();
        // a stamp older than two minutes: the group change asks the server and stamps now
        AppSettings.saveLastUpdate(System.currentTimeMillis() - 130000, app);
        screen.selectGroup(2);
        // No answer has arrived yet: the request is still out, and selectGroup has already stamped
        // the current time.
        assertTrue(answers.got.isEmpty());
        assertTrue(System.currentTimeMillis() - AppSettings.getLastSaveTime(app) < 10000);
        try {
            StubServer.await(() -> false);
            fail("the reloaded list passed the database");
        } catch (SQLiteCantOpenDatabaseException stop) {
            assertTrue(stackHas(stop, "de.rallerel.NovoeTV.service.ChannelData", "loadGroups"));
        }
        // a fresh stamp (no stamp reads as now): the cached list comes at once, without a request
        clearHiddenKey();
        // With the key cleared the age is zero, so the cached list is handed over at once as an
        // UPDATE_CHANNEL_LIST answer and no stamp is written.
        screen.selectGroup(1);
        assertEquals(1, answers.got.size());
        assertEquals(RequestType.UPDATE_CHANNEL_LIST, answers.got.get(0).getSourceType());
        assertFalse(prefs().contains(""));
        // back from the player or the archive within two minutes: no reload
        screen.onActivityResult(3, 0, null);
        screen.onActivityResult(1, 0, new Intent().putExtra("UpdateFavoritePrograms", false));
        assertEquals(1, answers.got.size());
    }

    @Test
    public void sortsByNameAndSplitsGroup5668IntoSectionsOnlyUnsorted() throws Exception {
        // Mode 1 sorts all five channels by title in ascending order with no header rows, and mode
        // 2 reverses that order.
        screen.setSortMode(1);
        showList();
        assertEquals(Arrays.asList("Cinema Night", "City Radio", "Classic Movies", "News One", "World Report"), rows());
        screen.setSortMode(2);
        screen.refreshChannelList();
        assertEquals(Arrays.asList("World Report", "News One", "Classic Movies", "City Radio", "Cinema Night"), rows());
        // Back in mode 0 the all group shows its headers again: eight rows starting with [News].
        screen.setSortMode(0);
        screen.refreshChannelList();
        assertEquals("[News]", rows().get(0));
        assertEquals(8, rows().size());
        // Setting groupMode directly and refreshing shows group 2 alone: its two channels in built
        // order, with no headers.
        screen.groupMode = 2;
        screen.refreshChannelList();
        assertEquals(Arrays.asList("Cinema Night", "Classic Movies"), rows());
    }

    @Test
    public void addingAFavouriteStopsAtTheDatabaseAndRemovingOneAsksFirst() throws Exception {
        cachedList();
        // The screen reads the channel from the button, so the button only has to carry it.
        FavoriteButton button = new FavoriteButton(screen, null);
        button.setChannel(cached(102));
        try {
            // Channel 102 was built with setLocked(false), so this is an add, which goes straight
            // to the store without a dialog.
            screen.FavoriteAddRemove(button);
            fail("the new favourite passed the database");
        } catch (SQLiteCantOpenDatabaseException stop) {
            assertTrue(stackHas(stop, "de.rallerel.NovoeTV.PreferenceStore", "addFavorite"));
        }
        // The store threw before the cached channel changed, so it stays unlocked.
        assertFalse(cached(102).isLocked());

        button.setChannel(cached(101));
        // Channel 101 is locked, so this is a removal, and a warning dialog appears first.
        screen.FavoriteAddRemove(button);
        AlertDialog warning = latestDialog();
        CheckBox check = (CheckBox) warning.findViewById(R.id.delete_favorite_check_not_show_again);
        assertEquals(app.getString(R.string.check_not_show_again), check.getText().toString());
        // Ticking the box before confirming takes the don't-show-again path.
        check.setChecked(true);
        try {
            click(warning, DialogInterface.BUTTON_POSITIVE);
            fail("the removal passed the database");
        } catch (SQLiteCantOpenDatabaseException stop) {
            assertTrue(stackHas(stop, "de.rallerel.NovoeTV.PreferenceStore", "removeFavorite"));
        }
        // the server was told before the local list
        StubServer.await(() -> stub.server.favoritesOf("demo").isEmpty());
        // "don't show again" is kept under PreferenceToggleListener's hidden key, not the one read here
        assertFalse(prefs().getBoolean("", true));
        // The key the screen reads still holds its default, so the warning would appear again.
        assertTrue(prefs().getBoolean("delete_favorite_warning_message", true));

        // With the warning switched off under the key the screen reads, toggleFavorite goes
        // straight to the removal.
        prefs().edit().putBoolean("delete_favorite_warning_message", false).commit();
        ShadowAlertDialog.reset();
        try {
            screen.toggleFavorite(cached(101));
            fail("the removal passed the database");
        } catch (SQLiteCantOpenDatabaseException stop) {
            // The dialog left as latest after reset holds no warning view, so no warning was shown
            // before the store threw.
            assertNull(latestDialog().findViewById(R.id.delete_favorite_warning_message));
        }
    }

    @Test
    public void playingAChannelWarnsWithoutMxPlayerOrRequestsTheLiveUrl() throws Exception {
        // Before show_player_warning_message is turned off, selecting any channel opens the player
        // warning, whose positive button carries the mx_google_market text.
        screen.onChannelSelected(channel(102, "World Report", "Weather", false, false, true, false));
        AlertDialog warning = latestDialog();
        assertEquals(app.getString(R.string.mx_google_market),
                warning.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNotNull(warning.findViewById(R.id.player_warning_message));

        prefs().edit().putBoolean("show_player_warning_message", false).commit();
        cachedList();
        // The screen becomes the service's callback again while answers stays added, so both
        // receive the URL answer.
        service.setCallback(screen);
        clearHiddenKey();
        screen.onChannelSelected(cached(301));
        ChannelData answer = answers.awaitType(RequestType.URL);
        // A failed answer, isEnabled false, is what the screen shows as the url_failed toast.
        assertFalse(answer.isEnabled());
        // the answer carries the channel list, where the screen finds the radio channel to play as audio
        assertFalse(answer.findChannelById(301).isRecording());
        // the stand-in's URL is read through a hidden JSON key: ""
        assertEquals("", answer.getSourceId());
        assertEquals(app.getString(R.string.url_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The answer's only group, id 5668, holds radio channel 301, so the screen can find that
     * channel when the answer arrives.
     */
    private ChannelData urlAnswer(String url) {
        ChannelData data = new ChannelData() {
            // the parser's JSON key is hidden, so the URL that the server would send is given here
            @Override
            public String getSourceId() {
                return url;
            }
        };
        data.setSourceType(RequestType.URL);
        NovoeTVCategory all = new NovoeTVCategory();
        all.setId(5668);
        all.addChannel(channel(301, "City Radio", "Charts", false, false, false, false));
        data.getGroups().add(all);
        return data;
    }

    @Test
    public void urlAnswerStartsThePlayerWithTheFirstUrlRewrittenToHttp() throws Exception {
        clearHiddenKey();
        // Two URLs separated by spaces: only the first is played, with http/ts rewritten to http;
        // no package is set because MX Player is not installed.
        screen.accept(urlAnswer("http/ts://tv.example/stream/101.ts?server=1  http/ts://tv.example/b.ts"));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals("http://tv.example/stream/101.ts?server=1", started.intent.getDataString());
        assertEquals("video/*", started.intent.getType());
        assertNull(started.intent.getPackage());

        // a radio channel plays as audio; with MX Player chosen and installed, in MX Player
        prefs().edit().putBoolean("show_player_warning_message", false).commit();
        clearHiddenKey();
        screen.onChannelSelected(channel(301, "City Radio", "Charts", false, false, false, false));
        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        shadowOf(app.getPackageManager()).installPackage(mx);
        // the "use MX Player" setting has a hidden key
        prefs().edit().putBoolean("", true).commit();
        screen.accept(urlAnswer("http://tv.example/radio.mp3"));
        started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("audio/*", started.intent.getType());
        assertEquals("com.mxtech.videoplayer.ad", started.intent.getPackage());
        // MX Player gets decode_mode 2 as a byte extra; the default 0 would show the extra was
        // never set.
        assertEquals((byte) 2, started.intent.getByteExtra("decode_mode", (byte) 0));
    }

    @Test
    public void protectedChannelAsksForTheParentalCodeAndRefusesAnEmptyOne() throws Exception {
        cachedList();
        prefs().edit().putBoolean("show_player_warning_message", false).commit();
        // Channel 201 was built with prot set, so selecting it opens the parental code dialog;
        // confirming with the field empty ends in showTextToast, and no request is sent.
        screen.onChannelSelected(cached(201));
        try {
            click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
            fail("the text toast has a view");
        } catch (NullPointerException stop) {
            // AppSettings.showTextToast sizes the text of the toast's view, which a text toast no longer has
            assertTrue(stackHas(stop, "de.rallerel.NovoeTV.AppSettings", "showTextToast"));
        }
        assertTrue(answers.got.isEmpty());

        screen.onChannelSelected(cached(201));
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText("1234");
        // With a code typed, the URL request goes out; the test only checks that a failed URL
        // answer comes back.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // the stand-in checks the code: a wrong one would be refused with error 5
        assertFalse(answers.awaitType(RequestType.URL).isEnabled());
    }

    @Test
    public void channelMenuStopsAtItsInflaterAndItsItemsRunTheChannelActions() throws Exception {
        showList();
        try {
            // Position 1 is News One, right below the [News] header of the unsorted all group.
            screen.onItemLongClick(list(), null, 1, 0);
            fail("the menu passed its inflater");
        } catch (NullPointerException stop) {
            assertTrue(stackHas(stop, "de.rallerel.NovoeTV.ActionPopup", "setContentLayout"));
        }
        NovoeTVChannel news = cached(101);
        // The popup's items are run through ChannelMenuListener directly: EPG starts
        // ArchiveActivity, PLAY shows the player warning, and FAVORITE shows the removal warning
        // for the locked News One.
        new ChannelMenuListener(screen, news).onItemSelected(null, 0, ChannelsActivity.MENU_EPG);
        assertEquals(ArchiveActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        new ChannelMenuListener(screen, news).onItemSelected(null, 0, ChannelsActivity.MENU_PLAY);
        assertNotNull(latestDialog().findViewById(R.id.player_warning_message));
        // Reset so that the next lookup can only find the dialog opened by MENU_FAVORITE.
        ShadowAlertDialog.reset();
        new ChannelMenuListener(screen, news).onItemSelected(null, 0, ChannelsActivity.MENU_FAVORITE);
        assertNotNull(latestDialog().findViewById(R.id.delete_favorite_warning_message));
        // the current programme as a favourite programme: the store's database path is hidden
        try {
            new ChannelMenuListener(screen, news).onItemSelected(null, 0, ChannelsActivity.MENU_FAVORITE_PROGRAM);
            fail("the favourite programme passed the database");
        } catch (SQLiteCantOpenDatabaseException stop) {
            assertTrue(stackHas(stop, "de.rallerel.NovoeTV.ChannelsActivity", "addFavoriteProgram"));
        }
    }

    @Test
    public void searchInTheEpgRefusesShortTextAndListsTheResults() throws Exception {
        cachedList();
        screen.SearchInEPG(null);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.search_text)).setText("  ne ");
        try {
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            fail("the text toast has a view");
        } catch (NullPointerException stop) {
            assertTrue(stackHas(stop, "de.rallerel.NovoeTV.AppSettings", "showTextToast"));
        }
        assertTrue(answers.got.isEmpty());

        screen.SearchInEPG(null);
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.search_text)).setText("news");
        // the text is kept under SearchSaveClickListener's hidden key, where the answer's list then reads
        // the display setting (ChannelListAdapter.clearChannels)
        try {
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            StubServer.await(() -> false);
            fail("the search text and the display setting have separate keys");
        } catch (ClassCastException stop) {
            assertTrue(stackHas(stop, "de.rallerel.NovoeTV.adapter.ChannelListAdapter", "clearChannels"));
        }
        // The search switched the screen to group 5671 and saved the typed text under the shared
        // key.
        assertEquals(5671, screen.groupMode);
        assertEquals("news", prefs().getString("", ""));
        clearHiddenKey();
        // the answer belongs to the cached list; its results parser reads hidden JSON keys and finds nothing
        ChannelData found = service.getChannelData();
        assertEquals(RequestType.EPG_SEARCH, found.getSourceType());
        // The cached list now carries the EPG_SEARCH source type but no results.
        assertTrue(found.getExtraChannels().isEmpty());

        // results as the parser would list them: copies of the channels at the found programme
        NovoeTVChannel result = new NovoeTVChannel(cached(101));
        result.setStartTime(1700000000L);
        found.getExtraChannels().add(result);
        screen.accept(found);
        assertEquals(Collections.singletonList("News One"), rows());

        // the saved search text, when the search group is chosen again: shorter than 3 empties the list
        prefs().edit().putString("last_epg_search", " ab ").commit();
        screen.selectGroup(5671);
        assertTrue(rows().isEmpty());
        prefs().edit().putString("last_epg_search", " news ").commit();
        answers.got.clear();
        screen.selectGroup(5671);
        assertTrue(answers.awaitType(RequestType.EPG_SEARCH).getExtraChannels().isEmpty());
    }

    @Test
    public void archiveOfAChannelOpensWithItsProgrammeAndDay() throws Exception {
        cachedList();
        EpgButton button = new EpgButton(screen, null);
        button.setChannel(cached(201));
        // Channel 201 has replay set, so the archive opens in full with show_epg_only false; the
        // protected extra follows its setFavorite flag. gmt rounds the start down to whole days:
        // 1700000201 minus 80201 gives 1699920000.
        screen.OpenArchive(button);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Intent intent = started.intent;
        assertEquals(201, intent.getIntExtra("cid", 0));
        assertEquals(1700000201L, intent.getLongExtra("start", 0));
        assertEquals(1700003801L, intent.getLongExtra("end", 0));
        assertEquals(1700000201L - 1700000201L % 86400, intent.getLongExtra("gmt", 0));
        assertFalse(intent.getBooleanExtra("show_epg_only", true));
        assertTrue(intent.getBooleanExtra("protected", false));
        // Channel 102 has replay false, so its archive opens with the EPG only.
        button.setChannel(cached(102));
        screen.OpenArchive(button);
        assertTrue(shadowOf(screen).getNextStartedActivityForResult().intent.getBooleanExtra("show_epg_only", false));
    }

    private boolean key(int code) {
        // A key-down event for the code, sent to the screen's key listener with the channel list
        // as the source view.
        return screen.onKey(list(), code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void keysActOnTheSelectedChannel() throws Exception {
        showList();
        // Position 1 holds channel 101, as the cid of the archive intent started by A confirms.
        list().setSelection(1);
        assertTrue(key(KeyEvent.KEYCODE_A));
        assertEquals(101, shadowOf(screen).getNextStartedActivityForResult().intent.getIntExtra("cid", 0));
        assertTrue(key(KeyEvent.KEYCODE_F));
        assertNotNull(latestDialog().findViewById(R.id.delete_favorite_warning_message));
        clearHiddenKey();
        // R reloads the list and stamps the current time.
        assertTrue(key(KeyEvent.KEYCODE_R));
        assertTrue(System.currentTimeMillis() - AppSettings.getLastSaveTime(app) < 10000);
        assertTrue(key(KeyEvent.KEYCODE_S));
        assertTrue(key(KeyEvent.KEYCODE_V));
        // CALL opens the EPG search dialog.
        assertTrue(key(KeyEvent.KEYCODE_CALL));
        assertNotNull(latestDialog().findViewById(R.id.search_text));
        try {
            key(KeyEvent.KEYCODE_M);
            fail("the menu passed its inflater");
        } catch (NullPointerException stop) {
            assertTrue(stackHas(stop, "de.rallerel.NovoeTV.ActionPopup", "setContentLayout"));
        }
        // Key-up events are not handled, even for a mapped key.
        assertFalse(screen.onKey(list(), KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // Keys without an action return false.
        assertFalse(key(KeyEvent.KEYCODE_X));
        // C opens the group spinner, whose rows inflate through a hidden system service name
        try {
            key(KeyEvent.KEYCODE_C);
            fail("the group rows passed their inflater");
        } catch (NullPointerException stop) {
            assertTrue(stackHas(stop, "de.rallerel.NovoeTV.adapter.GroupSpinnerAdapter", "bindView"));
        }
    }
}
