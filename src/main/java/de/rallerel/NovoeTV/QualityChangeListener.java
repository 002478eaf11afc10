/*
 * When a preference it listens to changes, marks the settings' list as changed, hands the new
 * value's text to the service's setBitrate, and returns true so Android stores the value.
 */
package de.rallerel.NovoeTV;

import android.preference.Preference;

class QualityChangeListener implements Preference.OnPreferenceChangeListener {

    final Settings settings;

    QualityChangeListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        Settings.setListChanged(this.settings, true);
        Settings.getService(this.settings).setBitrate(value);
        return true;
    }
}
