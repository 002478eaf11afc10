/*
 * Checks NovoeTVActivity, the main tab screen, under Robolectric with the shadows from TabShadows,
 * against a server where demo is already logged in. The activity's start never completes, so
 * open() asserts the exact place where it stops and hands back the activity as far as it was
 * built. Each test then drives the menu, the radio bar, the answer handling or the destroy step of
 * that activity by hand.
 */
package de.rallerel.NovoeTV.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.TabHost;

import de.rallerel.NovoeTV.AppSettings;
import de.rallerel.NovoeTV.ChannelsActivity;
import de.rallerel.NovoeTV.R;
import de.rallerel.NovoeTV.RequestType;
import de.rallerel.NovoeTV.Settings;
import de.rallerel.NovoeTV.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabShadows.RealTabActivity.class, TabShadows.RealTabHost.class,
        TabShadows.RealTabSpec.class, TabShadows.NoSandboxActivities.class})
public class NovoeTVActivityTest {

    private StubServer stub;
    private ActivityController<NovoeTVActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The server is made on the application context, and demo is logged in through
        // StubServer.logIn before any activity is built.
        stub = new StubServer(RuntimeEnvironment.getApplication());
        StubServer.logIn(RuntimeEnvironment.getApplication(), "demo", "demo");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * The main screen opens its first tab, the channel list, at once. Just before, it stores the last refresh
     * under a hidden key that the channel screen's theme size (AppSettings.getThemeIndex) reads as a String:
     * the start stops there, with the channels tab added and current.
     */
    private NovoeTVActivity open() {
        controller = Robolectric.buildActivity(NovoeTVActivity.class);
        // setup runs the whole start sequence in one call, and this test code requires that call
        // to throw with a ClassCastException as its cause.
        RuntimeException stop = assertThrows(RuntimeException.class, controller::setup);
        assertTrue(stop.getCause() instanceof ClassCastException);
        boolean atThemeSize = false;
        // Every frame of the cause's own trace is checked, so a ClassCastException thrown anywhere
        // other than AppSettings.getThemeIndex fails the test.
        for (StackTraceElement frame : stop.getCause().getStackTrace())
            atThemeSize |= frame.getClassName().equals(AppSettings.class.getName())
                    && frame.getMethodName().equals("getThemeIndex");
        assertTrue(atThemeSize);
        // The controller stays in the field so a test can still drive this half-started activity's
        // life cycle, as anEndedMainScreenTakesNoMoreAnswers does with destroy.
        return controller.get();
    }

    @Test
    public void mainScreenStartsWithTheChannelsTab() {
        NovoeTVActivity main = open();
        TabHost tabs = main.getTabHost();
        assertEquals("channels", tabs.getCurrentTabTag());
        assertEquals(1, tabs.getTabWidget().getTabCount());
    }

    @Test
    public void menuOffersSettingsRefreshAndExitAndExitReturns33() {
        NovoeTVActivity main = open();
        Menu menu = new RoboMenu(main);
        // The items are checked by position: settings first, refresh second and exit last. Any
        // items between refresh and exit are not checked.
        main.onPrepareOptionsMenu(menu);
        assertEquals(main.getString(R.string.settings), menu.getItem(0).getTitle());
        assertEquals(main.getString(R.string.refresh), menu.getItem(1).getTitle());
        assertEquals(main.getString(R.string.exit), menu.getItem(menu.size() - 1).getTitle());
        // Items are chosen by id: id 1 starts Settings for a result, and id 3 sets the result code
        // 33 and finishes the screen.
        main.onOptionsItemSelected(new RoboMenuItem(1));
        assertEquals(Settings.class.getName(),
                shadowOf((Activity) main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        main.onOptionsItemSelected(new RoboMenuItem(3));
        assertEquals(33, shadowOf((Activity) main).getResultCode());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anEndedMainScreenTakesNoMoreAnswers() {
        open();
        // This test has no assertion: it passes as long as the second login completes without an
        // exception reaching the test.
        controller.destroy();
        // the next login (back on the login screen) reaches only the login screen
        StubServer.logIn(RuntimeEnvironment.getApplication(), "demo", "demo");
    }

    @Test
    public void radioBarSelectsTabsAndOpensSettings() {
        NovoeTVActivity main = open();
        RadioSelectionListener radio = new RadioSelectionListener(main);
        // The RadioGroup argument is null, so for these two buttons the listener has to act on the
        // checked id alone.
        radio.onCheckedChanged(null, R.id.btnSettings);
        Intent settings = shadowOf((Activity) main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
        radio.onCheckedChanged(null, R.id.btnLiveTV);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.btnLiveTV)).isChecked());
        assertEquals(0, main.getTabHost().getCurrentTab());
    }

    @Test
    public void failedLoginAnswerShowsLoginFailed() {
        NovoeTVActivity main = open();
        de.rallerel.NovoeTV.service.ChannelData failed = new ChannelData();
        failed.setSourceType(RequestType.LOGIN);
        failed.setEnabled(true);
        // An answer of type LOGIN with isEnabled true is a refused login, as in
        // AccountServiceTest, and accept shows the login_failed toast for it.
        main.accept(failed);
        assertEquals(main.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        // an answer of another type is left to the tabs
        ChannelData list = new ChannelData();
        list.setSourceType(RequestType.CHANNEL_LIST);
        main.accept(list);
        // The toast count stays at the one from the refused login and no activity was started, so
        // the channel-list answer caused neither.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf((Activity) main).getNextStartedActivity());
    }
}
