/*
 * Reads one integer from a nested JSON object. parseJson looks up an inner object under the first
 * table key, then an int under the second key inside it, and leaves DEFAULT_VALUE (0) when either
 * level is missing or cannot be read.
 */
package de.rallerel.NovoeTV.service;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueParser {

    public static final int DEFAULT_VALUE = 0;

    private static final String[] strings = {
            decode(toChars("")),
            decode(toChars(""))
    };

    private int value;

    public ValueParser() {
        reset();
    }

    private void reset() {
        value = DEFAULT_VALUE;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * reset runs first, so JSON without the nested value puts value back to 0 instead of keeping
     * an earlier result. A read error at either level is printed and swallowed, which also leaves
     * 0.
     */
    public void parseJson(JSONObject json) {
        reset();

        if (json.has(strings[0])) {
            JSONObject objectJson = null;

            try {
                objectJson = json.getJSONObject(strings[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (objectJson != null) {
                if (objectJson.has(strings[1])) {
                    try {
                        value = objectJson.getInt(strings[1]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same in-place five-value repeating XOR as the other decode methods, with its own key,
     * followed by interning.
     */
    private static String decode(final char[] in) {
        final int keyLen = 5;
        final int dataLen = in.length;
        final int[] keyData = {74, 68, 107, 80, 53};
        for (int ix = 0; dataLen > ix; ix++) {
            final int modulo = ix % keyLen;
            final int value = in[ix];
            in[ix] = (char) (value ^ keyData[modulo]);
        }
        return new String(in).intern();
    }

    private static char[] toChars(final String text) {
        final char[] array = text.toCharArray();
        if (array.length == 1) {
            array[0] ^= 0x35;
        }
        return array;
    }

}
