/*
 * Click handler that records the aspect-ratio action on the owning menu dialog, marks an action as
 * chosen and cancels the dialog.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class AspectRatioClickListener implements android.view.View.OnClickListener {
	final MainMenuDialog dialog;

	AspectRatioClickListener(MainMenuDialog menuDialog) {
		dialog = menuDialog;
	}

	public void onClick(View v) {
		MainMenuDialog.setSelectedAction(dialog, ActionType.eAspectRatio);
		dialog.actionSelected = true;
		dialog.cancel();
	}
}
