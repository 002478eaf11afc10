/*
 * Concrete about dialog: pressing OK runs no extra work, so dismissing the dialog is the whole
 * effect.
 */
package de.rallerel.NovoeTV;

import android.content.Context;

class AboutDialog extends AboutDialogBase {

   final MainMenuCancelListener owner;

   AboutDialog(MainMenuCancelListener owner, Context context) {
      super(context);
      this.owner = owner;
   }

   @Override
   public void onConfirm() {
   }

}
