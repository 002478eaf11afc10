/*
 * Dialog button handler that turns the URL held by an UpdateDialogRunnable into a java.net.URL. It
 * then starts a FileDownloadTask for that runnable's owner with a StreamEntry built from the URL
 * and two fixed strings. A malformed URL only prints a stack trace, and no download starts.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;

import java.net.MalformedURLException;
import java.net.URL;

class UrlRequestListener implements DialogInterface.OnClickListener {

    /**
     * XORs each char in place with a five-value key that repeats by position and returns the
     * interned string.
     */
    private static String decodeString(char[] data) {

        int dataLength = data.length;
        int xorValue;

        for(int i = 0; dataLength > i; i++) {
            switch(i % 5) {
                case 0:
                    xorValue = 54;
                    break;
                case 1:
                    xorValue = 123;
                    break;
                case 2:
                    xorValue = 13;
                    break;
                case 3:
                    xorValue = 85;
                    break;
                default:
                    xorValue = 125;
                    break;
            }
            data[i] = (char)(xorValue ^ data[i]);
        }
        return new String(data).intern();
    }

    /**
     * Adds a first XOR with 125 only when the source is one character long.
     */
    private static char[] toXorChars(String source)
    {
        char[] result = source.toCharArray();

        boolean decode = String.valueOf(result).length() == 1;
        if (decode)
            result[0] = (char)(125 ^ result[0]);

        return result;
    }


    /**
     * Two fixed values passed to StreamEntry, index 1 before index 0.
     */
    private static final String[] params = new String[]{
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };

    final UpdateDialogRunnable source;


    UrlRequestListener(UpdateDialogRunnable source) {
        this.source = source;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        URL url = null;
        try {
            // new URL throws MalformedURLException for bad input, which leaves url null so the
            // check below skips the download.
            url = new URL(UpdateDialogRunnable.getUrl(this.source));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (url != null) {
            new FileDownloadTask(this.source.owner).execute(new StreamEntry(url, params[1], params[0]));
        }

    }
}
