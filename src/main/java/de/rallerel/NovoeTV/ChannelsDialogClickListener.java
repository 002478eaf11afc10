/*
 * Dialog click listener holding its ChannelsActivity. Its onClick ignores both the dialog and the
 * button index and does nothing.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;

class ChannelsDialogClickListener implements DialogInterface.OnClickListener
{
  final ChannelsActivity activity;
  
  ChannelsDialogClickListener(ChannelsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialogInterface, int i)
  {
   
  }
}
