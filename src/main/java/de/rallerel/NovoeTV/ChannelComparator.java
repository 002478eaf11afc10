/*
 * Orders NovoeTVChannel objects by title with a locale-aware Collator. The sort direction follows
 * the activity's current sortMode, which is read again on each comparison, so changing it takes
 * effect at the next sort. The collator's language code is built once, when the class loads, by
 * passing a char array through xorDecode.
 */
package de.rallerel.NovoeTV;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class ChannelComparator
        implements Comparator<NovoeTVChannel> {
    private static final String localeLanguage;
    final ChannelsActivity activity;
    final Collator collator;

    static {
        // The array is decoded in place, and the interned result is shared by every comparator
        // instance.
        char[] arrayOfChar = "".toCharArray();
        if (arrayOfChar.length == 1) {
            arrayOfChar[0] = ((char) (0x2c ^ arrayOfChar[0]));
        }
        localeLanguage = xorDecode(arrayOfChar);
    }

    ChannelComparator(ChannelsActivity activity) {
        this.activity = activity;
        this.collator = Collator.getInstance(new Locale(localeLanguage, ""));
    }

    /**
     * Each char is XORed with one of five constants picked by its index modulo 5, so index 5
     * reuses the key of index 0; the passed array is overwritten rather than copied.
     */
    private static String xorDecode(char[] paramArrayOfChar) {
        int order = paramArrayOfChar.length;
        int i = 0;
        while (order > i) {
            int j = paramArrayOfChar[i];
            int xor;
            switch (i % 5) {
                case 0:
                    xor = 46;
                    break;
                case 1:
                    xor = 72;
                    break;
                case 2:
                    xor = 100;
                    break;
                case 3:
                    xor = 47;
                    break;
                default:
                    xor = 44;
            }
            paramArrayOfChar[i] = ((char) (j ^ xor));
            i += 1;
        }
        return new String(paramArrayOfChar).intern();
    }


    public int compare(NovoeTVChannel first, NovoeTVChannel second) {
        String title1 = first.getTitle();
        String title2 = second.getTitle();
        // Only sortMode 1 sorts ascending; any other value negates the collator result, so a
        // negative result for titles already in order becomes positive.
        if (this.activity.sortMode == 1) {
            return this.collator.compare(title1, title2);
        }
        return this.collator.compare(title1, title2) * -1;
    }
}
