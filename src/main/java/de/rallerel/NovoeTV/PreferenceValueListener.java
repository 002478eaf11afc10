/*
 * Forwards the string form of a changed preference value to the service's setCaching and returns
 * true, so the preference keeps the new value.
 */
package de.rallerel.NovoeTV;

import android.preference.Preference;

class PreferenceValueListener
        implements Preference.OnPreferenceChangeListener {

    final Settings settings;


    PreferenceValueListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        String value = newValue.toString();
        Settings.getService(this.settings).setCaching(value);

        return true;
    }

}
