/*
 * Pushes a changed server URL preference into the settings' service and flags the channel list as
 * changed.
 */
package de.rallerel.NovoeTV;

import android.preference.Preference;

class SettingsPreferenceListener implements Preference.OnPreferenceChangeListener {

    final Settings settings;
    
    SettingsPreferenceListener(Settings settings) {
	this.settings = settings;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
	String serverUrl = newValue.toString();
	Settings.getService(this.settings).setServerUrl(serverUrl);
	Settings.setChannelChanged(this.settings, true);
	// Returning true lets Android store the new value.
	return true;
    }
}
