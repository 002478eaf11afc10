/*
 * Tests of the VOD screen. setUp starts the server and puts an HTTP recorder in front of it by
 * pointing the server URL preference at the recorder. It then logs in as demo, registers a layout
 * inflater on the activity's base context, builds the screen and waits for its first film-list
 * request. The tests feed ChannelData answers straight into the activity or its dialogs and check
 * the recorded request strings, the views, the toasts and the started intents. holdFilmList plants
 * the service's VOD data by reflection so paging and genre loading have a page count; tearDown
 * clears it again, because the service is one instance per JVM.
 */
package de.rallerel.NovoeTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.rallerel.NovoeTV.adapter.PlayItemAdapter;
import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.ChannelData;
import de.rallerel.NovoeTV.service.ChannelItem;
import de.rallerel.NovoeTV.service.ProgramDetails;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VODActivityTest {

    private StubServer stub;
    /**
     * Uses the JDK's built-in HTTP server, bound to a free local port in record().
     */
    private HttpServer recorder;
    /** Each request the program sent, as "type?parameters", in order. */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private AccountService service;
    private VODActivity vod;

    @Before
    public void setUp() throws Exception {
        stub = new StubServer(RuntimeEnvironment.getApplication());
        // Must follow the StubServer constructor: record overwrites the stored server URL, so
        // every later request, including the login, passes through the recorder.
        record();
        service = AccountService.getInstance();
        service.setContext(RuntimeEnvironment.getApplication());
        StubServer.Answers login = new StubServer.Answers();
        service.setCallback(login);
        service.setLogin("demo");
        service.setPassword("demo");
        service.login();
        // The login finishes before the screen is built, so the screen's first requests already
        // carry the session.
        login.awaitType(RequestType.LOGIN);
        ActivityController<VODActivity> screen = Robolectric.buildActivity(VODActivity.class);
        // The screen's adapters and dialogs ask for their inflater under a hidden service name
        // (GenreSpinnerAdapter:81, VodItemAdapter:88, PlayItemAdapter:121, VideoFileDialog:208,
        // ExitConfirmDialog:56): the host answers that name, so the tests run behind those stops.
        ((ShadowContextImpl) Shadow.extract(screen.get().getBaseContext()))
                .setSystemService("", LayoutInflater.from(screen.get()));
        vod = screen.setup().get();
        // Every test starts after the screen's first request, genre 1, page 1, with an empty
        // search.
        awaitRequest("vod_list?genre=1&page=1&search=");
    }

    @After
    public void tearDown() throws Exception {
        // Clears the planted data so no page count is left behind for the next test.
        holdFilmList(0);
        // A delay of 0 stops the recorder without waiting for open exchanges.
        recorder.stop(0);
        stub.stop();
    }

    /** Puts a recorder between the program and the stand-in that keeps each request it passes on. */
    private void record() throws Exception {
        recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", exchange -> {
            // Drops the leading slash, so "/vod_list?genre=1&page=1&search=" is recorded as
            // "vod_list?genre=1&page=1&search=", the form the tests wait for.
            String request = exchange.getRequestURI().toString().substring(1);
            requests.add(request);
            // Forwards to the same path and query on the server.
            HttpURLConnection to = (HttpURLConnection) new URL(stub.server.getUrl() + request).openConnection();
            // Always POST; no request body is copied, so only the parameters in the query string
            // reach the server.
            to.setRequestMethod("POST");
            // The Cookie goes one way and Set-Cookie the other, so the server's login session
            // holds through the recorder.
            if (exchange.getRequestHeaders().containsKey("Cookie"))
                to.setRequestProperty("Cookie", exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] body = to.getInputStream().readAllBytes();
            if (to.getHeaderField("Set-Cookie") != null)
                exchange.getResponseHeaders().add("Set-Cookie", to.getHeaderField("Set-Cookie"));
            // Always status 200, with the length of the body that was read.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        recorder.start();
        // The port comes from the bound address, because port 0 was requested.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(AccountService.SERVER_URL_KEY, "http://127.0.0.1:" + recorder.getAddress().getPort() + "/")
                .commit();
    }

    private void awaitRequest(String request) {
        try {
            // Uses await's ten-second limit.
            StubServer.await(() -> requests.contains(request));
        } catch (AssertionError e) {
            // Lists every request seen so far, so a failure shows what was sent instead.
            throw new AssertionError(request + " not in " + requests);
        }
    }

    private List<String> filmListRequests() {
        List<String> list = new ArrayList<String>();
        // Keeps the order of sending, which the paging test compares exactly.
        for (String r : requests)
            if (r.startsWith("vod_list"))
                list.add(r);
        return list;
    }

    private static void idle() {
        // Runs only the tasks due now on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * AccountService keeps a film list answer as its VOD data, but ChannelData.parseSections reads
     * hidden keys (count and page size under one key, so one page; ChannelData.java:541 reads the
     * list under that key as a number and throws), so it never gets there and loadGenre and
     * nextPage do nothing (VODActivity:235, :99). The test puts there what it would keep.
     */
    private void holdFilmList(final int pages) throws Exception {
        // The field is private, so it is set by reflection on the singleton the test logged in
        // with.
        Field vodData = AccountService.class.getDeclaredField("vodData");
        vodData.setAccessible(true);
        // With 0 pages the field is set back to null; otherwise it holds an anonymous ChannelData
        // that overrides only getPageCount.
        vodData.set(service, pages == 0 ? null : new ChannelData() {
            @Override
            public int getPageCount() {
                return pages;
            }
        });
    }

    /** The film list answer as ChannelData would give it if its keys were not hidden. */
    private static ChannelData films(String... ids) throws Exception {
        ChannelData data = new ChannelData();
        data.setSourceType(RequestType.VOD_LIST);
        // Each id becomes one grid item; the grid shows it as the film's name, as the first test
        // checks.
        for (String id : ids)
            data.getSections().add(new ChannelItem(new JSONObject().put("", id)));
        return data;
    }

    private GridView grid() {
        return (GridView) vod.findViewById(R.id.vod_grid);
    }

    private Spinner genres() {
        return (Spinner) vod.findViewById(R.id.genres_spinner);
    }

    /** Opens the film's details from its grid cell and waits for the server's details (asked twice). */
    private VideoFileDialog detailsShown(String film) throws Exception {
        StubServer.Answers answers = new StubServer.Answers();
        // addCallback, not setCallback, so the screen's own callback keeps getting the details
        // too.
        service.addCallback(answers);
        VideoFileDialog details = openDetails(film);
        // Counts only the answers that carry details data; the test waits for both of them.
        StubServer.await(() -> answers.got.stream().filter(d -> d.getAd() != null).count() == 2);
        return details;
    }

    private VideoFileDialog openDetails(String film) throws Exception {
        // Fills the grid with one film, lays it out, then clicks that cell's details button.
        vod.accept(films(film));
        idle();
        grid().getChildAt(0).findViewById(R.id.vod_details_button).performClick();
        // Returns the first VideoFileDialog shown so far, or null if the click opened none.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if (shown instanceof VideoFileDialog)
                return (VideoFileDialog) shown;
        return null;
    }

    @Test
    public void genresFillTheSpinnerAndTheFilmsOfTheChosenGenreTheGrid() throws Exception {
        // The server offers two genres, and the screen starts on the first.
        assertEquals(2, genres().getAdapter().getCount());
        assertEquals("1", vod.genre);
        assertEquals("1", ((TextView) genres().getSelectedView()).getText().toString());
        vod.accept(films("f1", "f2"));
        // GridView creates its child views only when laid out, so idle must run before
        // getChildCount is read.
        idle();
        assertEquals(2, grid().getChildCount());
        assertEquals("f2", ((TextView) grid().getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, vod.findViewById(R.id.controls).getVisibility());

        // Planted so loadGenre, which does nothing without VOD data, sends its request.
        holdFilmList(1);
        // The spinner's selection listener runs during idle and loads genre 2 from page 1.
        genres().setSelection(1);
        idle();
        awaitRequest("vod_list?genre=2&page=1&search=");
        assertEquals("2", vod.genre);
        assertEquals(1, genres().getSelectedItemPosition());

        // A special genre name goes into the request unchanged.
        vod.loadGenre("VOD_LAST_ITEMS");
        awaitRequest("vod_list?genre=VOD_LAST_ITEMS&page=1&search=");
        idle();
        assertEquals("VOD_LAST_ITEMS", vod.genre);
    }

    @Test
    public void pagesTurnByKeysSwipesAndPagingCellsWithinThePageCount() throws Exception {
        // With no VOD data no request is sent, which the final list confirms.
        vod.NextVODPage(null); // no film list yet: no page to turn to
        holdFilmList(3);
        vod.accept(films("f1", "f2"));
        idle();
        // With 3 pages: N goes to page 2, the swipe from x=300 to x=50 to page 3, and next_page on
        // the last page sends nothing. Then P goes to 2, the swipe from 50 to 300 to 1, and
        // prev_page on page 1 sends nothing, giving the five requests below.
        vod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_N));
        swipe(300, 50);
        vod.findViewById(R.id.next_page).performClick();
        vod.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P));
        swipe(50, 300);
        vod.findViewById(R.id.prev_page).performClick();
        // Sent last, after all the page requests.
        service.loadFile("end");
        awaitRequest("vod_film_url?id=end"); // requests go out one after another
        assertEquals(Arrays.asList("vod_list?genre=1&page=1&search=", "vod_list?genre=1&page=2&search=",
                "vod_list?genre=1&page=3&search=", "vod_list?genre=1&page=2&search=",
                "vod_list?genre=1&page=1&search="), filmListRequests());
    }

    private void swipe(float fromX, float toX) {
        // All three events share one down time and are 10 ms apart at y=100; the move lies halfway
        // between the two x values.
        long t = SystemClock.uptimeMillis();
        grid().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        grid().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        grid().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void aNewGenreStartsAgainAtItsFirstPage() throws Exception {
        holdFilmList(3);
        // Turns genre 1 to page 2, so the following loadGenre shows that the page is reset.
        vod.NextVODPage(null);
        vod.loadGenre("2");
        awaitRequest("vod_list?genre=2&page=1&search=");
        // Page 2 of genre 2, not page 3: the page count restarted with the new genre.
        vod.NextVODPage(null);
        awaitRequest("vod_list?genre=2&page=2&search=");
    }

    @Test
    public void searchRefusesTextsShorterThanThreeAndLoadsTheFilmsFound() throws Exception {
        holdFilmList(1);
        // Two characters are refused with a toast, and the genre stays "1".
        search("ab");
        assertEquals(vod.getString(R.string.search_string_short), ShadowToast.getTextOfLatestToast());
        assertEquals("1", vod.genre);
        // The text is trimmed to "Lun", three characters. That loads the special search genre,
        // asks for its genres and stores the text under last_vod_search.
        search(" Lun ");
        awaitRequest("vod_list?genre=VOD_LAST_SEARCH_ITEMS&page=1&search=Lun");
        assertTrue(requests.contains("vod_genres?genre=VOD_LAST_SEARCH_ITEMS&search=Lun"));
        assertEquals("Lun", PreferenceManager.getDefaultSharedPreferences(vod).getString("last_vod_search", ""));
    }

    private void search(String text) {
        // Opens the search dialog; its EditText is search_text.
        vod.SearchFilm(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.search_text)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void detailsShowTheFilmsDataAndItsVideoFiles() throws Exception {
        VideoFileDialog details = detailsShown("f1");
        assertTrue(requests.contains("vod_film_data?id=f1"));
        // The director and length fields both show the value the server sent for this film.
        assertEquals("Director: The Long Lunch", text(details.findViewById(R.id.vod_director)));
        assertEquals("Length: The Long Lunch", text(details.findViewById(R.id.vod_length)));
        assertEquals("f1", text(details.findViewById(R.id.description)));
        // NovoeTVDetails reads its file list under a hidden key (NovoeTVDetails.java:91-92): the
        // test hands the dialog the details answer with one file, built by the program's parsers.
        details.accept(fileAnswer("f1-hd"));
        // The list has a header view, so its adapter is wrapped; the first file therefore sits at
        // list position 1.
        PlayItemAdapter files = (PlayItemAdapter) ((HeaderViewListAdapter) ((ListView) details
                .findViewById(R.id.video_files)).getAdapter()).getWrappedAdapter();
        assertEquals(1, files.getCount());
        assertEquals("f1-hd", files.getItem(0).getSummary());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static ChannelData fileAnswer(String file) throws Exception {
        ChannelData data = new ChannelData();
        data.setSourceType(RequestType.VOD_FILM_DATA);
        // Builds the details through the program's own parsers, then appends one file whose
        // summary is the given name.
        data.parseAd(new JSONObject().put("", new JSONObject().put("", "The Long Lunch")));
        data.getAd().addItem(new ProgramDetails(new JSONObject().put("", file)));
        return data;
    }

    @Test
    public void aChosenVideoFileIsAskedForItsUrlAndPlayedByTheExternalPlayer() throws Exception {
        VideoFileDialog details = detailsShown("f1");
        details.accept(fileAnswer("f1-hd"));
        idle();
        ListView list = (ListView) details.findViewById(R.id.video_files);
        // Position 1 is the first file, because the header takes position 0.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        awaitRequest("vod_film_url?id=f1-hd");
        // The answer's address is read under a hidden key (ChannelData.java:718-719), so it is empty.
        StubServer.await(() -> "URL failed...".equals(ShadowToast.getTextOfLatestToast()));
        // Behind that stop: the answer with the address; the "use MX Player" setting's key is hidden
        // too and shared with App's string (AppSettings.java:436), so the test leaves it unset.
        PreferenceManager.getDefaultSharedPreferences(vod).edit().remove("").commit();
        final String url = stub.server.getUrl() + "vod/f1-hd.mp4";
        ChannelData answer = new ChannelData() {
            @Override
            public String getSourceId() {
                return url.replace("http", "http/ts") + " 1";
            }
        };
        answer.setSourceType(RequestType.VOD_FILM_URL);
        vod.accept(answer);
        Intent player = shadowOf(vod).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(url, player.getDataString());
        assertEquals("video/*", player.getType());
        assertNull(player.getPackage());
    }

    @Test
    public void aFilmTheServerDoesNotKnowShowsItsErrorAndClosesTheDetails() throws Exception {
        // The server does not know f9, so its error is shown as a toast and the dialog is
        // dismissed.
        VideoFileDialog details = openDetails("f9");
        StubServer.await(() -> "No such film".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isShowing());
        // the closed dialog takes no more answers, so it shows no later error again
        StubServer.Answers others = new StubServer.Answers();
        service.setCallback(others);
        int toasts = ShadowToast.shownToastCount();
        // Asks again. The answer reaches others, but the toast count stays the same because the
        // dismissed dialog no longer shows errors.
        service.requestVodDetails("f9");
        others.awaitType(RequestType.VOD_FILM_DATA);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void backAsksBeforeLeaving() {
        vod.onBackPressed();
        // The negative button keeps the screen open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(vod.isFinishing());
        vod.onBackPressed();
        // The positive button finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(vod.isFinishing());
    }

    @Test
    public void setActiveSwitchesTheScreensListeningOffAndOn() {
        StubServer.Answers channels = new StubServer.Answers();
        service.setCallback(channels);
        // While inactive, the screen takes no answers, so the URL answer below shows no toast.
        vod.setActive(false);
        int toasts = ShadowToast.shownToastCount();
        service.loadFile("f1-hd");
        channels.awaitType(RequestType.VOD_FILM_URL);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Once active again, the same request's empty address ends in the "URL failed..." toast.
        vod.setActive(true);
        service.loadFile("f1-hd");
        StubServer.await(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("URL failed...", ShadowToast.getTextOfLatestToast());
    }
}
