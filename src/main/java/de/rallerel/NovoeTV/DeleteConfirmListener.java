/*
 * Confirms removal of a favourite programme, storing whether the warning should appear again
 * before removing it.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

/** OK of the removal warning: keeps the "don't show again" choice and removes the favourite programme. */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FavoriteProgramsActivity activity;
    final CheckBox checkBox;
    final ProgramEntry program;

    DeleteConfirmListener(FavoriteProgramsActivity activity, CheckBox checkBox, ProgramEntry program) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.program = program;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
        // The stored flag is the inverse of the box: a checked box stores false, which keeps the
        // warning off.
        editor.putBoolean("delete_favorite_programs_warning_message", !checkBox.isChecked());
        // commit writes synchronously, so the choice is saved before the removal runs, even if the
        // removal then throws.
        editor.commit();
        activity.RemoveFavoriteProgram(program);
    }
}
