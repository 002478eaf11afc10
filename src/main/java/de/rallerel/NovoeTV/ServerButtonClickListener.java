/*
 * One instance is attached per server radio button. On click, it reads the button's tag as the
 * server string and passes it, along with the dialog's current action, to
 * ServerSelectionDialog.onServerSelected.
 */
package de.rallerel.NovoeTV;

import android.view.View;
import android.widget.RadioButton;

class ServerButtonClickListener
  implements View.OnClickListener
{
  final ServerSelectionDialog owner;
  final RadioButton button;
  
  ServerButtonClickListener(ServerSelectionDialog paramServerSelectionDialog, RadioButton paramRadioButton) {
    this.owner = paramServerSelectionDialog;
    this.button = paramRadioButton;
  }
  
  @Override
  public void onClick(View paramView) {
    // The tag must be a String or null; any other tag type makes this cast throw
    // ClassCastException.
    String str = (String)this.button.getTag();
    this.owner.onServerSelected(
        ServerSelectionDialog.getAction(this.owner), str);
  }
}
