/*
 * Forwards every click on the view it is attached to to the activity's handleControlClick method.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class ControlClickListener implements View.OnClickListener {
    final ChannelsActivity activity;

    ControlClickListener(ChannelsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.handleControlClick();
    }
}
