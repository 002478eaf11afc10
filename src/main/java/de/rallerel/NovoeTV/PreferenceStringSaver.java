/*
 * Password dialog used from a PreferenceClickListener. When a password is set, the new value and
 * the listener's parentalCode go to the settings service's changeParentalCode. The parentalCode
 * given to this constructor goes only to the PasswordChangeDialog superclass.
 */
package de.rallerel.NovoeTV;

import android.content.Context;

class PreferenceStringSaver extends PasswordChangeDialog
{
  final PreferenceClickListener owner;
  
  PreferenceStringSaver(PreferenceClickListener preferenceClickListener, Context context, String parentalCode)
  {
    super(context, parentalCode);
    this.owner = preferenceClickListener;
  }
  
  @Override
  public void onPasswordSet(String value)
  {
    Settings.getService(this.owner.settings).changeParentalCode(value, this.owner.parentalCode);
  }
}
