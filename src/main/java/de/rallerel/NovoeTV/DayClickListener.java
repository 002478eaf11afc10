/*
 * Steps the archive screen's day by a fixed number of days and requests that day's guide.
 */
package de.rallerel.NovoeTV;

import android.view.View;

import de.rallerel.NovoeTV.service.AccountService;

/** The previous/next day buttons of the archive screen: moves the shown day and asks for its programme guide. */
class DayClickListener implements View.OnClickListener {
    final ArchiveActivity activity;
    final AccountService config;
    final int days;

    DayClickListener(ArchiveActivity activity, AccountService config, int days) {
        this.activity = activity;
        this.config = config;
        this.days = days;
    }

    @Override
    public void onClick(View v) {
        // days is signed; e.g. -1 subtracts 86,400 seconds. The date views are refreshed before
        // the guide is requested.
        activity.gmt += days * 86400L;
        activity.updateDateViews();
        config.requestEpg(activity.channelId, activity.gmt);
    }
}
