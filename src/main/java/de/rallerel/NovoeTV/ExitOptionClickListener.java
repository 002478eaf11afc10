/*
 * Marks Exit as the chosen main menu option and closes the menu dialog.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class ExitOptionClickListener implements View.OnClickListener {
    final MainMenuDialog dialog;

    ExitOptionClickListener(MainMenuDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        MainMenuDialog.setSelectedOption(this.dialog, MenuOption.eExit);
        // The flag is set before cancel(), so it is already true when the dialog's cancel
        // processing runs.
        this.dialog.optionSelected = true;
        this.dialog.cancel();
    }
}
