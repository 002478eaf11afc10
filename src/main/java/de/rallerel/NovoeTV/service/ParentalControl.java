/*
 * Decides whether a channel id falls under one of five restriction filters. Each filter name maps
 * in codeMap to one channel id, and matches also accepts a few fixed ids per filter. resetDefaults
 * loads five built-in entries; parseFrom always resets first and then overlays entries from a
 * nested JSON array, so defaults survive for any filter the JSON leaves out.
 */
package de.rallerel.NovoeTV.service;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentalControl {
  /**
   * Maps a filter name to one channel id. A new map is made on every reset, so earlier parsed
   * entries never carry over.
   */
  private HashMap<String, Integer> codeMap;

  // this string array is init with default values, defined at class creation
  // meaning = decodeString(..) will be called on classloading
  private final static String[] strings = {
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")) };

  public ParentalControl() {
    resetDefaults();
  }

  /**
   * The defaults are loaded even when the object lacks the section; a JSONException from parsing
   * propagates out of the constructor.
   */
  public ParentalControl(JSONObject jsonObject) throws JSONException {
    parseFrom(jsonObject);
  }

  /**
   * Five built-in filters and ids; matches only knows these five keys, so an entry parsed under
   * any other name never affects a result.
   */
  private void resetDefaults() {
    codeMap = new HashMap<String, Integer>();
    addEntry(strings[3], 10003);
    addEntry(strings[4], 88);
    addEntry(strings[0], 87);
    addEntry(strings[2], 168);
    addEntry(strings[1], 169);
  }

  /**
   * With defaults, matches(strings[4], 44) is true through the fixed alternative and
   * matches(strings[4], 88) is true through the stored value. After parseFrom stores 50 for that
   * filter, 50, 88 and 44 all match.
   */
  private boolean matches(String filter, int position) {
    for (Map.Entry<String, Integer> entry : codeMap.entrySet()) {
      String key = entry.getKey();
      Integer value = entry.getValue();
      // true only if the key equals the filter, the filter is one of
      // strings[0..4] and position equals the stored value or one of
      // the fixed alternatives for that filter
      if (key.equals(filter)) {
        // found key in map

        // special handling for strings[3]
        if (filter.equals(strings[3])) {
          // The fixed ids 29 and 7 still match even when parseFrom has stored a different value
          // for this filter.
          if ((position == value) || (position == 29) || (position == 7)) return true;
          continue;
        }
        if (filter.equals(strings[4])) {
          if ((position == value) || (position == 88) || (position == 44)) return true;
          continue;
        }
        if (filter.equals(strings[0])) {
          if ((position == value) || (position == 87) || (position == 42)) return true;
          continue;
        }
        if (filter.equals(strings[2])) {
          if ((position == value) || (position == 34)) return true;
          continue;
        }
        if (filter.equals(strings[1]) && ((position == value) || (position == 32))) return true;
      }
    }
    return false;
  }
  
  /**
   * put replaces any stored id for the same key, so when the JSON lists one filter twice, the
   * later entry wins.
   */
  private void addEntry(String filter, int position) {
    if (codeMap.containsValue(filter)) codeMap.remove(filter);
    codeMap.put(filter, position); // Put the value into the HashMap using a key.
  }


  /**
   * Same in-place scheme, with a different set of five constants chosen by index mod 5; index 4's
   * 0x79 is the value toKeyChars also applies to one-character keys.
   */
  private static String decodeString(char[] decrypted) {
    for (int i = 0, len = decrypted.length; i < len; i++) {
      switch (i % 5)
      {
        case 0: decrypted[i] = (char) (decrypted[i] ^ 0x3a); break;
        case 1: decrypted[i] = (char) (decrypted[i] ^ 0x6d); break;
        case 2: decrypted[i] = (char) (decrypted[i] ^ 0x77); break;
        case 3: decrypted[i] = (char) (decrypted[i] ^ 0x4b); break;
        default: decrypted[i] = (char) (decrypted[i] ^ 0x79); break;
      }
    }
    return new String(decrypted).intern();
  }

  private static char[] toKeyChars(String key) {
    char[] keyCodes = key.toCharArray();
    if (keyCodes.length == 1) keyCodes[0] = (char)(keyCodes[0] ^ 0x79);
    return keyCodes;
  }

  /**
   * Each missing level (the object, its section key, the array key) returns with only the defaults
   * in place. An entry is added only when it has a non-empty filter and a position that parses as
   * an int other than -1. A position of "abc" is printed as a NumberFormatException, position
   * stays -1, and that entry is skipped.
   */
  public void parseFrom(JSONObject jsonObject) throws JSONException {
    resetDefaults();

    if (jsonObject == null) return;

    if (!jsonObject.has(strings[5])) return;
    JSONObject patenControlObject = jsonObject.getJSONObject(strings[5]);

    if (!patenControlObject.has(strings[7])) return;
    JSONArray patenControlArray = patenControlObject.getJSONArray(strings[7]);
    if (patenControlArray == null) return;

    for (int i = 0; i < patenControlArray.length(); i++) {
      // A non-object element throws out of parseFrom; the defaults and any entries added before it
      // stay in codeMap.
      JSONObject entry = patenControlArray.getJSONObject(i);
      if (entry != null) {
        String filter = "";
        if (entry.has(strings[6])) filter = entry.getString(strings[6]);
        int position = -1;
        if (entry.has(strings[8])) {
          String numberStr = entry.getString(strings[8]);
          try {
            position = Integer.parseInt(numberStr);
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
        }
        if (!filter.equals("") && (position != -1)) {
          addEntry(filter, position);
        }
      }
    }
  }

  /**
   * Each isRestricted method checks one fixed filter key; with defaults this one is true for 87
   * (stored) and 42 (fixed).
   */
  public boolean isRestrictedDefault(int channelId) {
    return matches(strings[0], channelId);
  }

  public boolean isRestrictedHidden(int channelId) {
    return matches(strings[3], channelId);
  }

  public boolean isRestrictedLocked(int channelId) {
    return matches(strings[2], channelId);
  }

  public boolean isRestrictedAdult(int channelId) {
    return matches(strings[1], channelId);
  }

  public boolean isRestrictedMature(int channelId) {
    return matches(strings[4], channelId);
  }
}
