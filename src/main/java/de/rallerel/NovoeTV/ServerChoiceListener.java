/*
 * Click listener that records the server action on the main menu dialog, sets actionSelected, then
 * cancels the dialog.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class ServerChoiceListener implements View.OnClickListener {
	final MainMenuDialog mmd;
	
	ServerChoiceListener(MainMenuDialog mmd) {
		
		this.mmd=mmd;
		
	}

	@Override
	public void onClick(View view) {
		
		MainMenuDialog.setSelectedAction(this.mmd, ActionType.eServer);
		this.mmd.actionSelected=true;
		this.mmd.cancel();
		
	}

}
