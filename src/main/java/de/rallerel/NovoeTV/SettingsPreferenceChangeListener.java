/*
 * Turns a preference change into "0" or "1", saves it through Settings.saveValue, and accepts the
 * change by returning true on every path.
 */
package de.rallerel.NovoeTV;

import android.preference.Preference;

class SettingsPreferenceChangeListener
    implements android.preference.Preference.OnPreferenceChangeListener
{
    final Settings settings;

    SettingsPreferenceChangeListener(Settings settings1)
    {
        settings = settings1;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj)
    {
        boolean flag = AppSettings.skipFlag;
        String s = obj.toString();
        // Values other than "0" and "1" are mapped from the current state
        if (!s.equals("0") && !s.equals("1"))
        {
            // Example: the value "2" with initial state VLC and skipFlag clear saves "0" and
            // returns. With skipFlag set, VLC falls through and saves "1". NATIVE and any other
            // state always save "1".
            switch (Settings.getInitialState(settings))
            {
            case VLC:
                s = "0";
                if (!flag)
                {
                    Settings.saveValue(settings, s);
                    return true;
                }
                // fall through

            case NATIVE:
            default:
                s = "1";
                break;
            }
        }
        Settings.saveValue(settings, s);
        return true;
    }
}
