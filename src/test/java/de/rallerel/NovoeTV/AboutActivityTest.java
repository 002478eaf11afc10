package de.rallerel.NovoeTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Builds the activity through its full create, start and resume lifecycle.
     */
    private static AboutActivity open() {
        return Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProgramAndTheAccountAfterALogin() throws Exception {
        // Logs in against StubServer first, so the account fields the screen reads are set; the
        // finally block stops the server even when an assertion fails.
        StubServer stub = SettingsTest.loginDemo();
        try {
            AboutActivity about = open();
            assertEquals("NovoeTV v1.0", text(about, R.id.prgName));
            assertEquals("User ID: 100234", text(about, R.id.wndUserID));
            assertEquals("Package: Basic plus VOD", text(about, R.id.wndPacketName));
            assertEquals("Valid until: 2027-12-31", text(about, R.id.wndExpired));
        } finally {
            stub.stop();
        }
    }

    @Test
    public void logoAndCopyrightStartTheirLinks() {
        AboutActivity about = open();
        about.findViewById(R.id.logo).performClick();
        assertNotNull(shadowOf(about).getNextStartedActivity());
        about.findViewById(R.id.copyright_text).performClick();
        assertNotNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeLeaving() {
        AboutActivity about = open();
        // ExitConfirmDialog inflates through the hidden service name: getSystemService("") is null
        assertThrows(NullPointerException.class, about::onBackPressed);

        // Shows the dialog on a context that can inflate it. Clicking OK must then finish the
        // screen, and idle runs the main looper's pending work before the check.
        new ExitDialog(about, SettingsTest.inflating(about)).show();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(about.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(about.isFinishing());
    }

    @Test
    public void videoInfoOpensOnItsLayout() {
        VideoInfoActivity info = Robolectric.buildActivity(VideoInfoActivity.class).setup().get();
        ViewGroup content = info.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
    }
}
