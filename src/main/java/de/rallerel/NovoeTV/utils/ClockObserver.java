/*
 * Refreshes its ClockView whenever the observed content changes, delivering callbacks through a
 * Handler bound to the Looper of the constructing thread.
 */
package de.rallerel.NovoeTV.utils;

import android.database.ContentObserver;
import android.os.Handler;

class ClockObserver extends ContentObserver {

	final ClockView	owner;

	public ClockObserver(ClockView clock) {
		super(new Handler());
		owner = clock;
	}

	@Override public void onChange(boolean selfChange) {
		ClockView.refresh(this.owner);
	}

}
