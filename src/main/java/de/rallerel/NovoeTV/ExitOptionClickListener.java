package de.rallerel.NovoeTV;

import android.view.View;

class ExitOptionClickListener implements View.OnClickListener {
    final MainMenuDialog dialog;

    ExitOptionClickListener(MainMenuDialog paramMainMenuDialog) {
        this.dialog = paramMainMenuDialog;
    }

    public void onClick(View paramView) {
        MainMenuDialog.setSelectedOption(this.dialog, MenuOption.eExit);
        this.dialog.optionSelected = true;
        this.dialog.cancel();
    }
}
