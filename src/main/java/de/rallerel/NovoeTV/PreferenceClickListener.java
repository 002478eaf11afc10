/*
 * Replaces an EditTextPreference's own dialog with a PreferenceStringSaver dialog built from the
 * settings service context and the given parental code.
 */
package de.rallerel.NovoeTV;

import android.app.Dialog;
import android.preference.EditTextPreference;
import android.preference.Preference;

class PreferenceClickListener implements Preference.OnPreferenceClickListener
{
	final Settings settings;
	final String parentalCode;

	PreferenceClickListener(final Settings settings, final String parentalCode) {
		this.settings = settings;
		this.parentalCode = parentalCode;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference)
	{
		final EditTextPreference edittext = (EditTextPreference) preference;
		final Dialog dialog = edittext.getDialog();
		// The preference's dialog is closed first so only the saver's dialog stays on screen;
		// returning true marks the click as handled.
		dialog.dismiss();

		new PreferenceStringSaver(this, Settings.getService(this.settings).getContext(),
				this.parentalCode).show();

		return true;
	}
}
