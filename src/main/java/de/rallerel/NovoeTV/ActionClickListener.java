/*
 * Forwards every click on the view it is attached to to the activity's handleActionClick method.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class ActionClickListener
  implements View.OnClickListener
{
  final ChannelsActivity activity;
  
  ActionClickListener(ChannelsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
	  this.activity.handleActionClick();
  }
}
