/*
 * On a preference change, marks the settings' quality as changed and passes the new value's string
 * form to the service's setTimezone. It returns true so the change is accepted.
 */
package de.rallerel.NovoeTV;

import android.preference.Preference;

class PreferenceResetListener implements Preference.OnPreferenceChangeListener {

    final Settings settings;


    PreferenceResetListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        Settings.setQualityChanged(this.settings, true);
        Settings.getService(this.settings).setTimezone(value);
        return true;
    }
}
