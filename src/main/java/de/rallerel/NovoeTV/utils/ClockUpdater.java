/*
 * While its ClockView is attached, sets the view's calendar to the current time, shows it using
 * the view's displayText pattern, and reposts the view's ticker for the next second.
 */
package de.rallerel.NovoeTV.utils;

import android.os.SystemClock;
import android.text.format.DateFormat;

import java.util.Calendar;

class ClockUpdater implements Runnable {

    final ClockView owner;

    ClockUpdater(ClockView view) {
        owner = view;
    }

    @Override public void run() {
        if (!ClockView.isDetached(this.owner)) {
            Calendar calendar = this.owner.calendar;
            calendar.setTimeInMillis(System.currentTimeMillis());
            this.owner.setText(DateFormat.format(this.owner.displayText, calendar));
            this.owner.invalidate();

            // schedule the next update at the start of the next second
            long startTime = SystemClock.uptimeMillis();
            // The schedule is aligned to uptime, not wall-clock, seconds: a startTime of 12345
            // gives 12345 + 1000 - 345 = 13000, and an exact 13000 gives 14000, so the post is
            // always strictly later.
            long atTime = startTime + 1000L - (startTime % 1000L);

            ClockView.handlerOf(this.owner).postAtTime(ClockView.tickerOf(this.owner), atTime);
        }
    }

}
