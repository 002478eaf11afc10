/*
 * Reacts to a change of the stream source preference. It marks the settings as changed and tells
 * the service to switch to the string form of the new value; a null value skips both steps.
 */
package de.rallerel.NovoeTV;

import android.preference.Preference;

class StreamServerChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final Settings settings;
  
  StreamServerChangeListener(Settings paramSettings) {
    this.settings = paramSettings;
  }
  
  @Override
  public boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
    if (paramObject != null) {
      Settings.setSourceChanged(this.settings, true);
      String str = paramObject.toString();
      Settings.getService(this.settings).changeSource(str);
    } 
    // It always returns true, so the preference saves the new value even when that value is null.
    return true;
  }
}
