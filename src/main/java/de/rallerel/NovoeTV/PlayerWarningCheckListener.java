package de.rallerel.NovoeTV;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class PlayerWarningCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ChannelsActivity activity;
	final CheckBox check;

	PlayerWarningCheckListener(ChannelsActivity activity, CheckBox check)
	{
		this.activity = activity;
		this.check = check;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
	}
}
