/*
 * When the day picker is cancelled, a changed pick moves the archive screen to that day and
 * requests its guide; an unchanged or empty pick leaves the screen as it was.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;

import de.rallerel.NovoeTV.service.AccountService;

/** Closing the day picker after a day was picked shows that day's programme guide. */
class ArchiveDialogCancelListener implements DialogInterface.OnCancelListener {
    final ArchiveActivity activity;

    ArchiveDialogCancelListener(ArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DayPickerDialog picker = (DayPickerDialog) dialog;
        if (picker.isDirty() && picker.getSelectedDate() != null) {
            // Clearing the flag first means a later cancel of the same picker does not request the
            // day a second time.
            picker.dirty = false;
            // Milliseconds become seconds, e.g. 86,400,000 becomes 86,400.
            activity.gmt = picker.getSelectedDate().getTime() / 1000L;
            activity.updateDateViews();
            AccountService.getInstance().requestEpg(activity.channelId, activity.gmt);
        }
    }
}
