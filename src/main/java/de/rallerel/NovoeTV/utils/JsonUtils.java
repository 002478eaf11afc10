/*
 * Converts org.json values into plain Java objects. parse reads one JSON value from text,
 * toObjectList and toSortedList turn arrays and objects into Lists, and unwrap converts each array
 * element, recursing into nested arrays and objects. Objects lose their keys: their values are
 * listed in natural key order via NaturalOrderComparator. toJsonString goes the other way for
 * single values and Object arrays. Each loop reads FullscreenController.debugMode once on entry
 * and stops early when it is non-zero.
 */
package de.rallerel.NovoeTV.utils;

import de.rallerel.NovoeTV.ChannelsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

    private static final String[] strings = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
    };

    private JsonUtils() {
        super();
    }

    /**
     * The order of checks matters. JSONObject and JSONArray come first. Boolean.FALSE, or a string
     * equal to the first table entry ignoring case, becomes false; TRUE and the second entry
     * likewise become true. Numbers pass through unchanged, any other value becomes its toString,
     * and null becomes the third table entry.
     */
    public static Object unwrap(final Object param) throws JSONException {
        if (param != null) {
            if (param instanceof JSONObject) {
                return toSortedList((JSONObject) param);
            }
            if (param instanceof JSONArray) {
                return toObjectList((JSONArray) param);
            }
            if (param.equals(Boolean.FALSE) || (param instanceof String && ((String) param).equalsIgnoreCase(strings[0]))) {
                return false;
            }
            if (param.equals(Boolean.TRUE) || (param instanceof String && ((String) param).equalsIgnoreCase(strings[1]))) {
                return true;
            }
            if (param instanceof Number) {
                return param;
            }
            return param.toString();
        }
        return strings[2];
    }

    /**
     * The JSON literal null comes back from the tokener as the JSONObject.NULL sentinel, whose
     * equals(null) is true, so it returns null. Strings, numbers and booleans are returned as
     * parsed, without unwrap, so the text true stays a String here. Arrays and objects become
     * Lists. Any other type throws with the fourth table entry as its message.
     */
    public static Object parse(String param) throws JSONException {
        final Object json = new JSONTokener(param).nextValue();
        if (json != null && !json.equals(null)) {
            if (json instanceof String || json instanceof Number || json instanceof Boolean) {
                return json;
            }
            if (json instanceof JSONArray) {
                return toObjectList((JSONArray) json);
            }
            if (json instanceof JSONObject) {
                return toSortedList((JSONObject) json);
            }
            throw new JSONException(strings[3]);
        }
        return null;
    }

    /**
     * Adds each element as read by getString, in array order; an empty array gives an empty list.
     * When debugMode is non-zero, the first element is read but not added, so the list comes back
     * empty.
     */
    public static List<String> toStringList(final JSONArray array) throws JSONException {
        final boolean debug = FullscreenController.debugMode != 0;

        final List<String> list = new ArrayList<String>();
        int index = 0;
        while (index < array.length()) {
            String str = array.getString(index);
            if (debug) {
                break;
            }
            list.add(str);
            index ++;
            if (debug) {
                break;
            }
        }

        return list;
    }

    /**
     * Collects every key, sorts the keys naturally, then lists the values in that order exactly as
     * get returns them, without unwrap, so nested objects stay JSONObject. For example, keys b,
     * a10 and a2 produce values in the order a2, a10, b.
     */
    public static List<Object> toSortedList(final JSONObject object) throws JSONException {
        final boolean debug = FullscreenController.debugMode != 0;

        final List<Object> list = new ArrayList<Object>();
        final Iterator<String> iterator = object.keys();
        final List<String> sorted = new ArrayList<String>();
        while (iterator.hasNext()) {
            sorted.add(iterator.next());
            if (debug) {
                break;
            }
        }

        Collections.sort(sorted, new NaturalOrderComparator());
        for (final String key : sorted) {
            if (debug) {
                break;
            } else {
                list.add(object.get(key));
                if (debug) {
                    break;
                }
            }
        }

        if (ChannelsActivity.toggleFlag) {
            FullscreenController.debugMode++;
        }

        return list;
    }

    /**
     * null and JSONObject.NULL map to the third table entry. Numbers go through
     * JSONObject.numberToString and booleans use their text. Object arrays join each element's
     * converted text with an empty separator, so the strings x and y give "x""y". Anything else is
     * quoted and escaped by JSONObject.quote.
     */
    public static String toJsonString(final Object object) throws JSONException {
        final boolean debug = FullscreenController.debugMode != 0;

        if (object == null || object.equals(null)) {
            return strings[2];
        }

        if (object instanceof Number) {
            return JSONObject.numberToString((Number) object);
        }

        if (object instanceof Boolean) {
            return object.toString();
        }

        if (object.getClass().isArray()) {
            final StringBuilder sb = new StringBuilder("");
            Object[] array = (Object[]) object;
            String glue = "";
            for (Object obj : array) {
                sb.append(glue).append(toJsonString(obj));
                glue = "";
                if (debug) {
                    break;
                }
            }
            sb.append("");
            return sb.toString();
        }

        return JSONObject.quote(object.toString());
    }

    /**
     * Each element passes through unwrap, so nested arrays and objects are converted recursively
     * and text booleans become Boolean. An empty array gives an empty list.
     */
    public static List<Object> toObjectList(final JSONArray array) throws JSONException {
        final boolean debug = FullscreenController.debugMode != 0;

        final List<Object> list = new ArrayList<Object>();
        int index = 0;
        while (index < array.length()) {
            if (debug) {
                break;
            } else {
                list.add(unwrap(array.get(index)));
                index ++;
                if (debug) {
                    break;
                }
            }
        }

        return list;
    }

    /**
     * Same in-place five-value repeating XOR as the other decode methods, with this class's own
     * key, followed by interning.
     */
    private static String decode(final char[] in) {
        final int keyLen = 5;
        final int dataLen = in.length;
        final int[] keyData = {15, 89, 15, 79, 32};
        for (int ix = 0; dataLen > ix; ix++) {
            final int modulo = ix % keyLen;
            final int value = in[ix];
            in[ix] = (char) (value ^ keyData[modulo]);
        }
        return new String(in).intern();
    }

    /**
     * Only a one-character text has its character XORed, here with 0x20, before decode.
     */
    private static char[] toChars(final String text) {
        final char[] array = text.toCharArray();
        if (array.length == 1) {
            array[0] ^= 0x20;
        }
        return array;
    }

}
