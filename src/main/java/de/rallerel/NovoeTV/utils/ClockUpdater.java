package de.rallerel.NovoeTV.utils;

import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;

import java.util.Calendar;

class ClockUpdater implements Runnable {

    final ClockView owner;

    ClockUpdater(ClockView view) {
        owner = view;
    }

    @Override public void run() {
        boolean detached = ClockView.isDetached(this.owner);
        if (!detached) {
            Calendar calendar = this.owner.calendar;
            long inMillis = System.currentTimeMillis();
            calendar.setTimeInMillis(inMillis);
            CharSequence format = this.owner.displayText;
            CharSequence value = DateFormat.format(format, calendar);
            this.owner.setText(value);
            this.owner.invalidate();

            // schedule the next update at the start of the next second
            long startTime = SystemClock.uptimeMillis();
            long atTime = startTime;
            atTime += 1000L - (startTime % 1000L);

            Handler handler = ClockView.handlerOf(this.owner);
            Runnable runnable = ClockView.tickerOf(this.owner);
            handler.postAtTime(runnable, atTime);
        }
    }

}
