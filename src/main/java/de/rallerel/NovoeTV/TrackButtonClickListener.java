package de.rallerel.NovoeTV;

import android.view.View;
import android.widget.RadioButton;

class TrackButtonClickListener
  implements View.OnClickListener
{
  final ServerSelectionDialog owner;
  final RadioButton button;
  
  TrackButtonClickListener(ServerSelectionDialog paramServerSelectionDialog, RadioButton paramRadioButton) {
    this.owner = paramServerSelectionDialog;
    this.button = paramRadioButton;
  }
  
  @Override
  public void onClick(View paramView) {
    String str = (String)this.button.getTag();
    this.owner.onServerSelected(
        ServerSelectionDialog.getService(this.owner), str);
  }
}
