/*
 * Passes a newly entered stream base URL to the settings screen's service and marks the hidden
 * settings as changed.
 */
package de.rallerel.NovoeTV;

import android.preference.Preference;

class StreamUrlChangeListener implements Preference.OnPreferenceChangeListener {
    final Settings settings;

    StreamUrlChangeListener(Settings paramMainSettings) {
        this.settings = paramMainSettings;
    }

    public boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
        // The new value is taken through toString, whatever its type.
        String value = paramObject.toString();
        Settings.getService(this.settings).setBaseUrl(value);
        Settings.setHiddenChanged(this.settings, true);

        // Returning true lets the preference keep the new value.
        return true;
    }
}
