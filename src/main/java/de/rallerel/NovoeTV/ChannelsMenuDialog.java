/*
 * Menu dialog whose positive and negative buttons forward to the activity's confirm and decline
 * handlers. Neutral and cancel do nothing.
 */
package de.rallerel.NovoeTV;

import android.content.Context;

class ChannelsMenuDialog extends ChannelsDialogBase {

   final ChannelsActivity activity;

   ChannelsMenuDialog(ChannelsActivity activity, Context context) {
      super(activity, context);
      this.activity = activity;
   }

   @Override
   public void onPositive() {
      activity.onMenuConfirmed();
   }

   @Override
   public void onNeutral() {
   }

   @Override
   public void onNegative() {
      activity.onMenuDeclined();
   }

   @Override
   public void onCancel() {
   }
}
