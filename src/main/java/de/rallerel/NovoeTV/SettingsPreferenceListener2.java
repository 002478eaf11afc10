package de.rallerel.NovoeTV;

import android.preference.Preference;

class SettingsPreferenceListener2 implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    SettingsPreferenceListener2(Settings paramMainSettings) {
        this.settings = paramMainSettings;
    }

    public boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
        String value = paramObject.toString();
        Settings.getService(this.settings).updateValue(value);
        Settings.setHiddenChanged(this.settings, true);

        return true;
    }
}
