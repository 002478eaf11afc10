/*
 * Runs AccountService under Robolectric against the HTTP server held by StubServer and checks what
 * comes back through the StubServer.Answers callback. Each test gets a fresh activity, server,
 * service and callback from setUp, and tearDown stops the server again. A test sends a request
 * through the service, then takes the answer of one RequestType with awaitType and checks the
 * ChannelData it carries and the account state the service keeps. Most tests start with the login
 * helper, because the server answers other requests only inside a session.
 */
package de.rallerel.NovoeTV.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.database.sqlite.SQLiteCantOpenDatabaseException;

import java.util.Arrays;
import java.util.List;

import de.rallerel.NovoeTV.RequestType;
import de.rallerel.NovoeTV.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    private StubServer stub;
    private AccountService service;
    private StubServer.Answers answers;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        stub = new StubServer(activity);
        service = new AccountService();
        service.setContext(activity);
        answers = new StubServer.Answers();
        service.setCallback(answers);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Sets both credentials on the service, starts the login and returns the answer of type LOGIN;
     * after it returns, the service's isLoggedIn and account getters can be checked.
     */
    private ChannelData login(String user, String password) {
        service.setLogin(user);
        service.setPassword(password);
        service.login();
        return answers.awaitType(RequestType.LOGIN);
    }

    @Test
    public void loginAcceptedKeepsTheAccount() {
        ChannelData data = login("demo", "demo");
        // On an accepted login isEnabled is false, while the refused and failed cases below assert
        // true.
        assertFalse(data.isEnabled());
        assertTrue(service.isLoggedIn());
        assertEquals("100234", service.getUserId());
        assertEquals("Basic plus VOD", service.getPacketName());
        assertEquals("2027-12-31", service.getPacketExpiry());
        assertTrue(service.isVodEnabled());
        assertEquals("1234", service.getParentalCode());
        // The expected base URL is built from the running server's own address rather than a fixed
        // one, so the check holds whatever port the server got.
        assertEquals(stub.server.getUrl() + "stream/", service.getBaseUrl());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersCodeAndText() {
        ChannelData data = login("demo", "wrong");
        assertTrue(data.isEnabled());
        // The code 11 and this text are the ERROR_LOGIN answer that IptvServer.login gives when no
        // account matches both login and pass; the service hands the code on through getUpdateTime
        // and the text through getTag.
        assertEquals(11, data.getUpdateTime());
        assertEquals("Wrong login or password", data.getTag());
        assertFalse(service.isLoggedIn());
    }

    @Test
    public void channelListAfterLoginReachesTheGroupParserAndStopsAtTheDatabase() {
        login("demo", "demo");
        service.requestChannelList(true);
        // The session's list comes back and ChannelData.loadGroups reads it; its lock lookup for the
        // first channel (PreferenceStore.isFavorite) opens the database whose path is a hidden string.
        try {
            // The SQLiteCantOpenDatabaseException comes out of awaitType itself, so a failure
            // while the answer is parsed reaches the test thread.
            answers.awaitType(RequestType.CHANNEL_LIST);
            fail("the channel list passed the database");
        } catch (SQLiteCantOpenDatabaseException e) {
            assertTrue(stackHas(e, ChannelData.class.getName(), "loadGroups"));
        }
    }

    /**
     * Returns true when any frame of e's own trace has exactly this class name and method name;
     * causes are not searched, and every overload of the method matches.
     */
    private static boolean stackHas(Throwable e, String cls, String method) {
        for (StackTraceElement el : e.getStackTrace())
            if (el.getClassName().equals(cls) && el.getMethodName().equals(method))
                return true;
        return false;
    }

    @Test
    public void answersAreDispatchedByRequestType() {
        login("demo", "demo");
        // after a login the settings lists come to ListCache, each by its own parser
        answers.awaitType(RequestType.SETTINGS_GET_TIMESHIFT);
        answers.awaitType(RequestType.SETTINGS_GET_STREAM_SERVER);
        answers.awaitType(RequestType.SETTINGS_GET_BITRATE);
        answers.awaitType(RequestType.SETTINGS_GET_CACHING);
        ListCache lists = ListCache.getInstance();
        assertEquals(Arrays.asList("1", "2"), lists.getServerNames());
        assertEquals(Arrays.asList("900", "1500", "2500"), lists.getBitrates());
        assertEquals(Arrays.asList("1000", "3000", "5000"), lists.getCachingValues());
        assertEquals(Arrays.asList("0", "1", "2", "3"), lists.getTimeshifts());
        service.requestFilms("", "");
        ChannelData genres = answers.awaitType(RequestType.VOD_GENRES);
        assertEquals(2, genres.getPromotions().size());
        assertEquals("1", genres.getPromotions().get(0).getLabel());
        // a day's programmes: each ends where the next begins
        service.requestEpg(101, 1709251200L);
        List<NovoeTVProgram> day = answers.awaitType(RequestType.EPG).getSchedule();
        assertEquals(5, day.size());
        for (int i = 1; i < day.size(); i++)
            assertEquals(day.get(i).getStartTime(), day.get(i - 1).getEndTime());
    }

    @Test
    public void requestWithoutSessionIsRefused() {
        // No login has run, so IptvServer.answer finds no session for the request and refuses it
        // with ERROR_NO_SESSION (12, "Not logged in") before it looks at the request type.
        service.requestChannelList(true);
        ChannelData data = answers.awaitType(RequestType.CHANNEL_LIST);
        assertTrue(data.isEnabled());
        assertEquals(12, data.getUpdateTime());
        assertEquals("Not logged in", data.getTag());
    }

    @Test
    public void serverThatIsNotThereGivesAFailure() {
        // The server is stopped before the login, so the connection itself fails and the answer
        // carries ProgramState.STATE_FAILED instead of a code sent by the server.
        stub.stop();
        ChannelData data = login("demo", "demo");
        assertTrue(data.isEnabled());
        assertEquals(ProgramState.STATE_FAILED, data.getUpdateTime());
        assertFalse(service.isLoggedIn());
    }
}
