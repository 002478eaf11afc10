/*
 * Click handler that records eVOD as the dialog's action and sets actionChosen before cancelling,
 * so both are in place when the cancellation is handled.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class ButtonDismissListener implements View.OnClickListener {
    final MainMenuDialog dialog;

    ButtonDismissListener(MainMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainMenuDialog.setAction(this.dialog, ActionType.eVOD);
        this.dialog.actionChosen = true;
        this.dialog.cancel();
    }
}
