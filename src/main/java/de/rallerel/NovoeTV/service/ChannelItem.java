/*
 * Holds one channel entry read from a JSON object. fromJson copies selected string fields through
 * private setters, and title, summary and description go through Html.fromHtml so that markup
 * becomes plain text. reset first sets every string field to an empty string, so getters return ""
 * rather than null for keys the JSON lacks. activate and deactivate set the state to one of two
 * fixed values from the strings table and clear the code. isActive and isInactive compare the
 * state against those same values, and formatLabel combines a prefix from AccountService with the
 * current code.
 */
package de.rallerel.NovoeTV.service;

import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelItem {

    /**
     * Table of keys and fixed values, built once when the class loads by passing each entry
     * through toChars and then decode. Callers pick entries by index, so reordering the array
     * changes which JSON key or state value each use refers to.
     */
    private static final String[] strings = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
    };

    private String key;
    private String title;
    private String name;
    private String state;
    private String label;
    private String code;
    private String description;
    private String subtitle;
    private String summary;
    private String url;
    private String notes;
    /**
     * Not read from JSON: it is attached later through setCallback, and reset sets it back to
     * null.
     */
    private NovoeTVDetails callback;

    public ChannelItem() {
        super();

        reset();
    }

    /**
     * Builds the item straight from JSON; fromJson calls reset first, so fields the object lacks
     * stay as empty strings.
     */
    public ChannelItem(final JSONObject jsonObject) {
        fromJson(jsonObject);
    }

    private void setName(final String param) {
        name = param;
    }

    /**
     * All fields are cleared before reading, so a null object yields an item whose strings are all
     * empty and whose callback is null. Each key is checked with has before getString, so absent
     * keys are skipped without an exception.
     */
    private void fromJson(final JSONObject jsonObject) {
        reset();

        if (jsonObject != null) {
            try {
                if (jsonObject.has(strings[6])) {
                    setState(jsonObject.getString(strings[6]));
                }

                if (jsonObject.has(strings[5])) {
                    setDescription(jsonObject.getString(strings[5]));
                }

                if (jsonObject.has(strings[7])) {
                    setSummary(jsonObject.getString(strings[7]));
                }

                if (jsonObject.has(strings[3])) {
                    setTitle(jsonObject.getString(strings[3]));
                }

                if (jsonObject.has(strings[10])) {
                    setCode(jsonObject.getString(strings[10]));
                }

                if (jsonObject.has(strings[8])) {
                    setKey(jsonObject.getString(strings[8]));
                }

                if (jsonObject.has(strings[4])) {
                    setUrl(jsonObject.getString(strings[4]));
                }

                if (jsonObject.has(strings[9])) {
                    setSubtitle(jsonObject.getString(strings[9]));
                }

                if (jsonObject.has(strings[11])) {
                    setNotes(jsonObject.getString(strings[11]));
                }
            } catch (JSONException e) {
                // the remaining fields are skipped after the first unreadable one
            }
        }
    }

    private void setUrl(final String param) {
        url = param;
    }

    private void setKey(final String param) {
        key = param;
    }

    private void setSubtitle(final String param) {
        subtitle = param;
    }

    private void setNotes(final String param) {
        notes = param;
    }

    /**
     * The stored title is the text Html.fromHtml produces, so tags are dropped and entities are
     * resolved; summary and description are handled the same way.
     */
    private void setTitle(final String param) {
        title = Html.fromHtml(param).toString();
    }

    private void setSummary(final String param) {
        summary = Html.fromHtml(param).toString();
    }

    private void setState(final String param) {
        state = param;
    }

    private void setLabel(final String param) {
        label = param;
    }

    private void setDescription(final String param) {
        description = Html.fromHtml(param).toString();
    }

    private void setCode(final String param) {
        code = param;
    }

    /**
     * Empty strings rather than null let every getter return a non-null value for any field that
     * was never set.
     */
    private void reset() {
        key = "";
        notes = "";

        subtitle = "";
        url = "";
        code = "";
        summary = "";
        description = "";

        state = "";
        label = "";
        title = "";
        name = "";
        callback = null;
    }

    /**
     * Puts the item in the first state value and clears the code, so a later formatLabel fills in
     * only the prefix part.
     */
    public void activate() {
        state = strings[0];
        code = "";
    }

    public void setCallback(NovoeTVDetails callback) {
        this.callback = callback;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public NovoeTVDetails getCallback() {
        return callback;
    }

    /**
     * Calling equals on the table entry compares against the fixed value. The result is true after
     * activate, or when the JSON state matched that entry.
     */
    public boolean isActive() {
        return strings[0].equals(state);
    }

    public String getState() {
        return state;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Mirror of activate: it sets the second state value, which isInactive checks, and also
     * empties the code.
     */
    public void deactivate() {
        state = strings[1];
        code = "";
    }

    /**
     * Fills the format string from the table with the AccountService prefix as the first argument
     * and the code as the second.
     */
    public String formatLabel() {
        return String.format(strings[2], AccountService.getInstance().getPrefix(), code);
    }

    public boolean isInactive() {
        return strings[1].equals(state);
    }

    public String getNotes() {
        return notes;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    /**
     * XORs each character with a five-value repeating key, so indexes 0 and 5 both use 84 and
     * index 1 uses 10. The array is changed in place, and the result is interned so that equal
     * strings share one instance.
     */
    private static String decode(final char[] in) {
        final int keyLen = 5;
        final int dataLen = in.length;
        final int[] keyData = {84, 10, 65, 14, 18};
        for (int ix = 0; dataLen > ix; ix++) {
            final int modulo = ix % keyLen;
            final int value = in[ix];
            in[ix] = (char) (value ^ keyData[modulo]);
        }
        return new String(in).intern();
    }

    /**
     * Copies the text into a new char array. Only a one-character text has its character XORed
     * with 0x12 before decode; longer or empty texts pass through unchanged.
     */
    private static char[] toChars(final String text) {
        final char[] array = text.toCharArray();
        if (array.length == 1) {
            array[0] ^= 0x12;
        }
        return array;
    }

}
