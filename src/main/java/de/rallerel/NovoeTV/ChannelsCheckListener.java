/*
 * Listener bound to an activity that ignores check-state changes, so toggling the button it is
 * attached to does nothing.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.widget.CompoundButton;

class ChannelsCheckListener implements CompoundButton.OnCheckedChangeListener {
   final Activity activity;

   ChannelsCheckListener(Activity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
   }
}
