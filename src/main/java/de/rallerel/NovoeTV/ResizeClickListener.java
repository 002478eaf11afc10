/*
 * Click listener that asks the channels activity to change the video size, passing no view.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class ResizeClickListener implements View.OnClickListener {
    final ChannelsActivity activity;
    
    ResizeClickListener(ChannelsActivity activity) {
	this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
	activity.ChangeVideoSize(null);
    }
}
