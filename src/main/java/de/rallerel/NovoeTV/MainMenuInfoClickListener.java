/*
 * Click handler that runs the information action on its MainMenuDialog, sets dismissRequested and
 * then cancels the dialog. The flag is set before cancel, so anything run by cancel already sees
 * it as true.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class MainMenuInfoClickListener implements View.OnClickListener
{
  final MainMenuDialog mainMenuDialog;
  
  MainMenuInfoClickListener(MainMenuDialog dialog)
  {
    this.mainMenuDialog = dialog;
  }
  
  public void onClick(View v)
  {
	MainMenuDialog.performAction(this.mainMenuDialog, ActionType.eInformation);
    this.mainMenuDialog.dismissRequested = true;
    this.mainMenuDialog.cancel();
  }
}
