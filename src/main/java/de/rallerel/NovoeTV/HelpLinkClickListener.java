/*
 * A click listener that opens another activity. On each click, it builds an Intent whose action is
 * intentStrings[1] and whose data URI is intentStrings[0], then starts it from the held Activity.
 * Both strings are built once at class load by the XOR helpers below.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class HelpLinkClickListener
  implements View.OnClickListener
{
  /**
   * Index 0 becomes the intent's data URI in onClick, and index 1 becomes its action.
   */
  private static final String[] intentStrings = new String[] { decodeChars(toXorChars("")), decodeChars(toXorChars("")) };
  
  final Activity activity;
  
  HelpLinkClickListener(Activity paramActivity) {
    this.activity = paramActivity;
  } private static String decodeChars(char[] paramArrayOfchar) {
    // Each character is XORed in place with a key character picked by its index mod 5, and the
    // same array is returned as an interned String.
    for (int index = 0, length = paramArrayOfchar.length; length > index; index++) {
      char c = paramArrayOfchar[index];
      
      switch (index % 5) {
        case 0:
          c = '3';
          break;
        case 1:
          c = 'S';
          break;
        case 2:
          c = 'X';
          break;
        case 3:
          c = 'h';
          break;
        
        default:
          c = 'M';
          break;
      } 
      
      paramArrayOfchar[index] = (char)(c ^ paramArrayOfchar[index]);
    } 
    return (new String(paramArrayOfchar)).intern();
  }
  
  private static char[] toXorChars(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    // Only a one-character input gets an extra XOR with 0x4D before decoding.
    if (arrayOfChar.length == 1)
      arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x4D); 
    return arrayOfChar;
  }
  
  @Override
  public void onClick(View paramView) {
    Intent intent = new Intent(intentStrings[1]);
    intent.setData(Uri.parse(intentStrings[0]));
    
    // If no installed activity can handle the intent, the ActivityNotFoundException is caught and
    // the click has no effect.
    try {
      this.activity.startActivity(intent);
    } catch (ActivityNotFoundException activityNotFoundException) {}
  }
}
