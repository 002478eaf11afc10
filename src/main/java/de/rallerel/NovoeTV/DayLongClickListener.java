/*
 * Opens the archive day picker on a long press.
 */
package de.rallerel.NovoeTV;

import android.view.View;

/** A long press on a day button of the archive screen opens the day picker. */
class DayLongClickListener implements View.OnLongClickListener {
    final ArchiveActivity activity;

    DayLongClickListener(ArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showArchiveDialog();
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}
