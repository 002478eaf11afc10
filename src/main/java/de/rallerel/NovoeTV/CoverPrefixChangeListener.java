/*
 * Passes a changed preference value to the account service as its prefix as soon as the preference
 * changes.
 */
package de.rallerel.NovoeTV;

import android.preference.Preference;

import de.rallerel.NovoeTV.service.AccountService;

class CoverPrefixChangeListener implements Preference.OnPreferenceChangeListener {
    final Settings owner;

    CoverPrefixChangeListener(Settings settings) {
        this.owner = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        String str = obj.toString();
        AccountService service = Settings.getService(this.owner);
        // Returning true lets the preference store the new value too.
        service.setPrefix(str);
        return true;
    }
}
