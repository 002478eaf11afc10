/*
 * On the warning's positive button, saves the check box choice and opens a video player app's
 * store page.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

/** The market button of the player warning: keeps the "don't show again" choice and opens MX Player's market page. */
class PlayerWarningOkListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final CheckBox checkBox;

    PlayerWarningOkListener(Activity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
        // Same inverse mapping as the check listener: a checked box stores false.
        editor.putBoolean("show_player_warning_message", !checkBox.isChecked());
        editor.commit();
        // A market: URI needs an installed store app to handle it; without one, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
        // The exception is swallowed, so on such a device nothing further happens and the
        // preference stays saved.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {}
    }
}
