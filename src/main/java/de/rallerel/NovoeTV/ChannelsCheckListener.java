package de.rallerel.NovoeTV;

import android.widget.CompoundButton;

class ChannelsCheckListener implements CompoundButton.OnCheckedChangeListener {
   final ChannelsActivity activity;

   ChannelsCheckListener(ChannelsActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
   }
}
