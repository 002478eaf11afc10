/*
 * Dialog click listener that ignores every button, so any effect of a press comes from the dialog
 * itself.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;

class EmptyClickListener2 implements DialogInterface.OnClickListener {
   final ChannelsActivity activity;

   EmptyClickListener2(ChannelsActivity activity) {
      super();
      this.activity = activity;
   }


   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      //empty
   }
}
