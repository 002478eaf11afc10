package de.rallerel.NovoeTV;

import android.content.Context;

class AboutDialog extends AboutDialogBase {

   final ChannelsCancelListener2 owner;

   AboutDialog(ChannelsCancelListener2 owner, Context context) {
      super(context);
      this.owner = owner;
   }

   @Override
   public void onConfirm() {
   }

}
