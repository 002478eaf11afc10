/*
 * Handles the confirm button of a search dialog. It cleans the typed text and, if the text is long
 * enough, saves it to the default SharedPreferences, sets the activity's groupMode to 5671 and
 * starts an EPG search through the activity's controller. Otherwise it shows a long toast with the
 * search_string_short message. The preference key is built once at class load by the XOR helpers
 * below.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

class SearchSaveClickListener
  implements DialogInterface.OnClickListener
{
  final ChannelsActivity activity;
  final EditText input;
  
  SearchSaveClickListener(ChannelsActivity paramChannelsActivity, EditText paramEditText) {
    this.activity = paramChannelsActivity;
    this.input = paramEditText;
  }
  /**
   * The preference key under which the accepted search text is stored, decoded once when the class
   * loads.
   */
  private static final String PREF_KEY = decodeChars(toXorChars(
        ""));
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    boolean skipFlag = AppSettings.skipFlag;
    // The length check below applies to the cleaned text, not to the raw input of the EditText.
    String searchText = AppSettings.cleanText(this.input.getText().toString());
    if ("" != searchText) {
      // At least three characters are needed: "abc" starts a search, while "ab" leads to the
      // short-string toast.
      if (searchText.length() > 2) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext()).edit();
        editor.putString(PREF_KEY, searchText);
        // commit writes the preference synchronously, so the saved text is on disk before the
        // search starts.
        editor.commit();
        this.activity.groupMode = 5671;
        this.activity.controller.searchEpg(searchText);
        if (!skipFlag) {
          return;
        }
      } 
      AppSettings.showTextToast(this.activity, this.activity.getResources().getString(R.string.search_string_short), Toast.LENGTH_LONG);
      if (!skipFlag)
        return; 
    } 
    AppSettings.showTextToast(this.activity, this.activity.getResources().getString(R.string.search_string_short), Toast.LENGTH_LONG);
  }
  private static String decodeChars(char[] paramArrayOfchar) {
    // Each character is XORed in place with a key character picked by its index mod 5, and the
    // modified array is returned as an interned String.
    for (int index = 0, length = paramArrayOfchar.length; length > index; index++) {
      char c = paramArrayOfchar[index];
      
      switch (index % 5) {
        case 0:
          c = '%';
          break;
        case 1:
          c = '\r';
          break;
        case 2:
          c = '?';
          break;
        case 3:
          c = '`';
          break;
        
        default:
          c = 'V';
          break;
      } 
      
      paramArrayOfchar[index] = (char)(c ^ paramArrayOfchar[index]);
    } 
    return (new String(paramArrayOfchar)).intern();
  }
  
  private static char[] toXorChars(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    // Only a one-character input gets an extra XOR with 0x56 before decoding.
    if (arrayOfChar.length == 1)
      arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x56); 
    return arrayOfChar;
  }
}
