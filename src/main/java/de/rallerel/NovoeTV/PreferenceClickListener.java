package de.rallerel.NovoeTV;

import android.app.Dialog;
import android.preference.EditTextPreference;
import android.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener
{
	final Settings settings;
	final String key;

	PreferenceClickListener(final Settings settings, final String key) {
		this.settings = settings;
		this.key = key;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference)
	{
		final EditTextPreference edittext = (EditTextPreference) preference;
		final Dialog dialog = edittext.getDialog();
		dialog.dismiss();

		new PreferenceStringSaver(this, Settings.getService(this.settings).getContext(),
				this.key).show();

		return true;
	}
}
