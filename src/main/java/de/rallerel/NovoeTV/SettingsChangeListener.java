/*
 * Preference listener that passes the new value's string form to the settings service's
 * setTimeshift. It returns true so the preference keeps the change; newValue must not be null.
 */
package de.rallerel.NovoeTV;

import android.preference.Preference;

class SettingsChangeListener implements Preference.OnPreferenceChangeListener {

    final Settings settings;

   SettingsChangeListener(Settings settings) {
      super();
      this.settings = settings;
   }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String language = newValue.toString();
        Settings.getService(settings).setTimeshift(language);
        return true;
    }
}
