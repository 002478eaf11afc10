package de.rallerel.NovoeTV;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Hands the film grid's touches to the swipe detector and leaves them to the grid as well. */
class TouchListener implements View.OnTouchListener {
	final VODActivity activity;
	private GestureDetector detector;

	TouchListener(VODActivity activity, GestureDetector detector) {
		this.activity = activity;
		this.detector = detector;
	}

	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		return false;
	}
}
