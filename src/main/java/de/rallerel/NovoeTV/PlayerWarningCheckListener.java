/*
 * Saves the player warning preference every time its check box toggles, so the choice sticks even
 * if no dialog button is pressed.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/** The "don't show again" box of the player warning: a checked box turns the warning off. */
class PlayerWarningCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Activity activity;
    final CheckBox checkBox;

    PlayerWarningCheckListener(Activity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
        // Stored inverted: checking the box stores false and unchecking stores true; commit writes
        // it at once.
        editor.putBoolean("show_player_warning_message", !isChecked);
        editor.commit();
    }
}
