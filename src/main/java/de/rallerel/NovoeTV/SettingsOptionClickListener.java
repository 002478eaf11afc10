/*
 * Marks Settings as the chosen main menu option and closes the menu dialog.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class SettingsOptionClickListener implements View.OnClickListener {
    final MainMenuDialog dialog;

    SettingsOptionClickListener(MainMenuDialog paramMainMenuDialog) {
        this.dialog = paramMainMenuDialog;
    }

    public void onClick(View paramView) {
        MainMenuDialog.setSelectedOption(this.dialog, MenuOption.eSettings);
        // The flag is set before cancel(), so it is already true when the dialog's cancel
        // processing runs.
        this.dialog.optionSelected = true;
        this.dialog.cancel();
    }
}
