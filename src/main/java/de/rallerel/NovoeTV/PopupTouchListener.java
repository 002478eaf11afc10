/*
 * Closes the popup when a touch lands outside its window.
 */
package de.rallerel.NovoeTV;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final BasePopup popup;

    PopupTouchListener(BasePopup paramBasePopup) {
        this.popup = paramBasePopup;
    }

    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        boolean consumed = false;
        // Any other touch action returns false, so the event passes on to the normal touch
        // handling.
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            this.popup.popup.dismiss();
            consumed = true;
        }
        return consumed;
    }
}
