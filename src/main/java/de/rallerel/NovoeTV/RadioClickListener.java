/*
 * Click listener for one aspect-ratio radio button: it reads the Integer stored as the button's
 * tag and passes it, with the dialog's player, to onAspectSelected.
 */
package de.rallerel.NovoeTV;

import android.view.View;
import android.widget.RadioButton;

class RadioClickListener implements View.OnClickListener {
	final AspectRatioDialog ard;
	final RadioButton rb;
	
	RadioClickListener(AspectRatioDialog ard, RadioButton rb) {
		
		this.ard=ard;
		this.rb=rb;
		
	}

	@Override
	public void onClick(View view) {
		Integer index = (Integer)rb.getTag();
		
		this.ard.onAspectSelected(AspectRatioDialog.getPlayer(this.ard), index);
		
		
	}

}
