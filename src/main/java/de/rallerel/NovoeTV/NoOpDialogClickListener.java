/*
 * A dialog button listener with an empty onClick, so pressing the button only triggers the
 * AlertDialog's own default dismissal.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;

class NoOpDialogClickListener
  implements DialogInterface.OnClickListener
{
  final UpdateDialogRunnable owner;
  
  NoOpDialogClickListener(UpdateDialogRunnable paramUpdateDialogRunnable) {
    this.owner = paramUpdateDialogRunnable;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
