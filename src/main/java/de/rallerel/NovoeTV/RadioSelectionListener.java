/*
 * Click listener that passes the id of the track dialog's checked radio button (-1 when none is
 * checked) and the dialog's holder to onTrackSelected.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class RadioSelectionListener implements View.OnClickListener {
	final TrackSelectionDialog tsd;
	
	RadioSelectionListener(TrackSelectionDialog tsd) {
		
		this.tsd=tsd;
		
	}
	
	@Override
	public void onClick(View view) {
		
		// Getting the checked radio button of the group
		int selectVal=TrackSelectionDialog.getTrackGroup(this.tsd).getCheckedRadioButtonId();
		tsd.onTrackSelected(TrackSelectionDialog.getHolder(this.tsd), selectVal);
		
	}
}
