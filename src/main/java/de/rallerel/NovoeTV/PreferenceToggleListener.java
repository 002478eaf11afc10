/*
 * Dialog button handler that saves the inverse of a checkbox's state as a boolean under prefKey in
 * the default shared preferences. It then removes the favourite with the stored channel id from
 * the activity, whichever button triggered it.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

class PreferenceToggleListener implements DialogInterface.OnClickListener {

    /**
     * XORs each char in place with a key cycled by index modulo 5 and returns the interned string.
     */
    private static String decodeString(char[] data) {

        int dataLength = data.length;
        int xorValue;

        for(int i = 0; dataLength > i; i++) {
            switch(i % 5) {
                case 0:
                    xorValue = 41;
                    break;
                case 1:
                    xorValue = 87;
                    break;
                case 2:
                    xorValue = 46;
                    break;
                case 3:
                    xorValue = 86;
                    break;
                default:
                    xorValue = 70;
                    break;
            }
            data[i] = (char)(xorValue ^ data[i]);
        }
        return new String(data).intern();
    }

    /**
     * For a single-character source, XORs that character with 70 first.
     */
    private static char[] toXorChars(String source)
    {
        char[] result = source.toCharArray();

        boolean decode = String.valueOf(result).length() == 1;
        if (decode)
            result[0] = (char)(70 ^ result[0]);

        return result;
    }


    /**
     * Preference key written by onClick, computed once when the class loads.
     */
    private static final String prefKey = decodeString(toXorChars(""));

    final ChannelsActivity activity;
    final CheckBox checkBox;
    final int channelId;


    PreferenceToggleListener(ChannelsActivity a, CheckBox cb, int channelId) {
        this.activity = a;
        this.checkBox = cb;
        this.channelId = channelId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored value is the opposite of the box, so a checked box saves false.
        boolean checked = this.checkBox.isChecked();

        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
        prefs.putBoolean(prefKey, !checked);
        // commit() writes synchronously, so the value is stored before removeFavoriteById runs.
        prefs.commit();

        this.activity.removeFavoriteById(this.channelId);

    }

}
