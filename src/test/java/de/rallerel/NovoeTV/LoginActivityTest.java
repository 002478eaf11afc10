/*
 * Robolectric tests of the login screen against a local IPTV server that is started in setUp and
 * stopped in tearDown. Each test builds the screen with start(), which expects setup to throw part
 * way through and returns the half-created activity. Logins go through logIn: it types the
 * credentials into the fields, lets the button's handler throw, and then runs the same login
 * through the AccountService singleton. The answers come back on other threads, so the tests wait
 * with StubServer.await before they check started activities, toasts or preferences.
 */
package de.rallerel.NovoeTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.net.URL;

import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.NovoeTVActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Created anew for every test. Its constructor also resets the AccountService singleton and
     * writes the server address into the default preferences, so it must exist before any activity
     * is built.
     */
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        // Uses the application context, so the address lands in the same default preferences the
        // activity reads.
        stub = new StubServer(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs after every test, including refusedLoginShowsTheServersMessageOrLoginFailed, which
        // has already stopped the server itself.
        stub.stop();
    }

    /**
     * The launcher from the manifest. Its onCreate stops at the hidden "remember" key (LoginActivity.java:105):
     * App keeps a String under the same empty key. The fields, the service and the links are set by then.
     */
    static LoginActivity start() {
        // buildActivity only constructs the activity; setup then runs create, start and resume.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
        // assertThrows fails the test if setup ever completes. controller.get() still returns the
        // instance that was created before the throw.
        assertThrows(ClassCastException.class, controller::setup);
        return controller.get();
    }

    /** What attemptLogin does behind its network check, whose service name is hidden. */
    static void logIn(LoginActivity login, String user, String password) {
        ((TextView) login.findViewById(R.id.editText1)).setText(user);
        ((TextView) login.findViewById(R.id.editText2)).setText(password);
        // A null view is passed, and the handler throws before it sends anything. The next lines
        // therefore send the login through the same singleton the activity uses.
        assertThrows(NullPointerException.class, () -> login.OnLogin(null));
        AccountService service = AccountService.getInstance();
        service.setLogin(user);
        service.setPassword(password);
        // The answer arrives asynchronously, which is why every caller waits afterwards with
        // StubServer.await.
        service.login();
    }

    @Test
    public void loginOpensTheMainScreen() {
        LoginActivity login = start();
        logIn(login, "demo", "demo");
        // the button saved the typed login and password, both under the one hidden key
        assertEquals("demo", PreferenceManager.getDefaultSharedPreferences(login).getString("", null));
        // peek leaves the intent queued, so the following getNextStartedActivityForResult reads
        // that same intent.
        StubServer.await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult main = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(NovoeTVActivity.class.getName(), main.intent.getComponent().getClassName());
        // The main screen is started for a result with request code 0; the result tests below
        // answer to this request.
        assertEquals(0, main.requestCode);
    }

    @Test
    public void refusedLoginShowsTheServersMessageOrLoginFailed() {
        LoginActivity login = start();
        // With a wrong password the server answers with its own message, and the toast shows that
        // text unchanged.
        logIn(login, "demo", "wrong");
        StubServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong login or password", ShadowToast.getTextOfLatestToast());
        // Once the server is stopped, the next login cannot connect, so the screen falls back to
        // its own login_failed string.
        stub.stop();
        logIn(login, "demo", "demo");
        // The first toast is still the latest one until the second arrives, so the wait is on the
        // count reaching 2.
        StubServer.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        // Neither the refused login nor the failed one starts the main screen.
        assertTrue(shadowOf(login).peekNextStartedActivityForResult() == null);
    }

    @Test
    public void rememberBoxIsKeptButAutomaticLoginStopsAtTheSharedKey() {
        LoginActivity login = start();
        // The click toggles the box, and the box's listener writes the Boolean to the default
        // preferences at once.
        login.findViewById(R.id.checkBox1).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("", false));
        // autoLogin reads login, password and the box under the same hidden key: the Boolean is no String
        assertThrows(ClassCastException.class, login::autoLogin);
    }

    @Test
    public void subscriptionLinkStartsItsIntent() {
        LoginActivity login = start();
        // The link click starts its activity directly; Robolectric records the intent without
        // resolving it.
        login.findViewById(R.id.subscription).performClick();
        Intent link = shadowOf(login).getNextStartedActivity();
        assertNotNull(link);
        assertEquals("", link.getAction());
    }

    @Test
    public void updateCheckWithoutAnUpdateGoesOnToTheConnectionCheck() throws Exception {
        LoginActivity login = start();
        // the update address is hidden, so no document comes; the connection check that follows stops at
        // its hidden service name (AppSettings.isNetworkConnected)
        UpdateCheckThread check = new UpdateCheckThread(login, new Handler(Looper.getMainLooper()));
        // The thread is joined before the looper runs, so whatever it posted to the main handler
        // is already queued when idle runs it.
        check.start();
        check.join();
        // The NullPointerException comes from the posted connection check, which runs on the main
        // looper during idle.
        assertThrows(NullPointerException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    @Test
    public void updateDownloadStartsAtNoProgressAndEndsInItsErrorToast() throws Exception {
        LoginActivity login = start();
        // the download's request method is hidden (FileDownloadTask.java:111), so it ends in its error
        new FileDownloadTask(login).execute(new StreamEntry(new URL(stub.server.getUrl() + "update.apk"), "update.apk", ""));
        StubServer.await(() -> login.getString(R.string.download_error).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is never advanced, because the failure happens before any bytes are
        // counted.
        assertEquals(0, login.progressDialog.getProgress());
    }

    @Test
    public void exitOfTheMainScreenEndsTheApp() {
        LoginActivity login = start();
        logIn(login, "demo", "demo");
        StubServer.await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent main = shadowOf(login).getNextStartedActivityForResult().intent;
        // A result with code 32 from the main screen leaves the process alone.
        shadowOf(login).receiveResult(main, 32, null);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Code 33 makes the screen kill its process. ShadowProcess only records the kill, so the
        // test JVM keeps running.
        shadowOf(login).receiveResult(main, 33, null);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
