/*
 * Converts bytes to a single-line Base64 string and back.
 */
package de.rallerel.NovoeTV;

import android.util.Base64;

import java.io.IOException;

/** Base64 coding of AppSettings.encryptString / decryptString. */
public class Crypter {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Malformed input makes Base64.decode throw IllegalArgumentException, which is rethrown as
     * IOException so callers handle one checked failure.
     */
    public static byte[] decode(String text) throws IOException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
