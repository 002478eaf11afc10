/*
 * Handles a dialog button for an EPG entry. It saves the opposite of a checkbox's checked state as
 * a boolean preference, then asks ChannelsActivity to start the program from the entry's channel
 * number and begin time. The preference key is computed once, when the class loads, through
 * stringToChars and then decryptString.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

class EpgCheckboxListener implements android.content.DialogInterface.OnClickListener
{
    private static final String preferenceKey = decryptString(stringToChars(""));
    final ChannelsActivity channelsActivity;
    final CheckBox checkBox;
    final ProgramEntry epgEntry;

    EpgCheckboxListener(ChannelsActivity channelsactivity, CheckBox checkbox, ProgramEntry programentry)
    {
        channelsActivity = channelsactivity;
        checkBox = checkbox;
        epgEntry = programentry;
    }

    /**
     * XORs each char in place with a key chosen by its index mod 5, then interns the resulting
     * String.
     */
    private static String decryptString(char ac[])
    {
        char ac3[] = ac;
        int k = ac3.length;
        for (int j = 0; k > j; j++)
        {
            char c = ac3[j];
            int l;
            switch (j % 5)
            {
            default:
                l = 22;
                break;

            case 0: // '\0'
                l = 50;
                break;

            case 1: // '\001'
                l = 43;
                break;

            case 2: // '\002'
                l = 19;
                break;

            case 3: // '\003'
                l = 11;
                break;
            }
            ac3[j] = (char)(c ^ l);
        }

        return (new String(ac3)).intern();
    }

    /**
     * A one-char input has its char XORed with 0x16; other lengths are returned unchanged.
     */
    private static char[] stringToChars(String s)
    {
        char ac[] = s.toCharArray();
        if (ac.length == 1)
        {
            ac[0] = (char)(ac[0] ^ 0x16);
        }
        return ac;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int j)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(channelsActivity.getBaseContext()).edit();
        // A checked box saves false and an unchecked one saves true.
        editor.putBoolean(preferenceKey, !checkBox.isChecked());
        // The write is synchronous, so it finishes before startProgram is called.
        editor.commit();
        ChannelsActivity.startProgram(channelsActivity, epgEntry.getChannelNumber(), epgEntry.getBegin());
    }

}
