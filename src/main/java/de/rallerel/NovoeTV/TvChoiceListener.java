/*
 * Click listener that records the TV action and sets actionSelected before cancelling the main
 * menu dialog, so both are set before any cancel listener runs.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class TvChoiceListener implements View.OnClickListener {
	final MainMenuDialog mmd;
	
	TvChoiceListener(MainMenuDialog mmd) {
		
		this.mmd=mmd;
		
	}

	@Override
	public void onClick(View view) {
		
		MainMenuDialog.setSelectedAction(this.mmd, ActionType.eTV);
		this.mmd.actionSelected=true;
		this.mmd.cancel();
		
	}

}
