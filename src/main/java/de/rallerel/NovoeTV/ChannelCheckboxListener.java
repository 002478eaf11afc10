/*
 * Handles a dialog button for a channel. It saves the opposite of a checkbox's checked state as a
 * boolean in the default shared preferences, then asks ChannelsActivity to start the channel by
 * its id. The preference key is computed once, when the class loads, by running a literal through
 * stringToChars and then decryptString.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

class ChannelCheckboxListener
    implements android.content.DialogInterface.OnClickListener
{
    private static final String preferenceKey = decryptString(stringToChars(""));
    final NovoeTVChannel channel;
    final ChannelsActivity channelsActivity;
    final CheckBox checkBox;

    ChannelCheckboxListener(ChannelsActivity channelsactivity, CheckBox checkbox, NovoeTVChannel novoetvchannel)
    {
        channelsActivity = channelsactivity;
        checkBox = checkbox;
        channel = novoetvchannel;
    }

    /**
     * XORs each char in place with a key chosen by its index mod 5, so the caller's array is
     * changed. It then interns the result so equal keys share one String.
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
                l = 43;
                break;

            case 0: // '\0'
                l = 16;
                break;

            case 1: // '\001'
                l = 34;
                break;

            case 2: // '\002'
                l = 99;
                break;

            case 3: // '\003'
                l = 31;
                break;
            }
            ac3[j] = (char)(c ^ l);
        }

        return (new String(ac3)).intern();
    }

    /**
     * Only a one-char string has its char XORed with 0x2b; other lengths pass through unchanged.
     * Since decryptString then XORs index 0 with 16, a one-char input ends up XORed with both
     * values.
     */
    private static char[] stringToChars(String s)
    {
        char ac[] = s.toCharArray();
        if (ac.length == 1)
        {
            ac[0] = (char)(ac[0] ^ 0x2b);
        }
        return ac;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int j)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(channelsActivity.getBaseContext()).edit();
        // The negation means a checked box stores false and an unchecked box stores true.
        editor.putBoolean(preferenceKey, !checkBox.isChecked());
        // commit() writes synchronously, so the value is on disk before startChannel runs.
        editor.commit();
        ChannelsActivity.startChannel(channelsActivity, channel.getChannelId());
    }

}
