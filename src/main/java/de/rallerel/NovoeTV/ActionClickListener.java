package de.rallerel.NovoeTV;

import android.view.View;

class ActionClickListener
  implements View.OnClickListener
{
  final ChannelsActivity activity;
  
  ActionClickListener(ChannelsActivity paramChannelsActivity)
  {
    this.activity = paramChannelsActivity;
  }
  
  public void onClick(View paramView)
  {
	  this.activity.handleActionClick();
  }
}
