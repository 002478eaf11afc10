/*
 * Builds one programme's details record from a JSON object within its constructor. Each field
 * starts as "" and items starts empty; then each key that is present overwrites its field. Text
 * fields such as details, summary, caption and note pass through Html.fromHtml to become plain
 * text. A nested channel object supplies hostName, and each element of an items array becomes a
 * ProgramDetails. JSON errors are printed rather than thrown, so a caller always gets an object,
 * possibly with only defaults.
 */
package de.rallerel.NovoeTV.service;

import android.text.Html;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NovoeTVDetails {
    private String hostName;
    private String summary;
    private String caption;
    private String title;
    private String url;
    private String details;
    private String label;
    private String image;
    private String description;
    /**
     * Filled from the JSON array in array order; addItem appends after those.
     */
    private ArrayList<ProgramDetails> items;
    private String note;
    private String category;
        
    /**
     * The constructor reads these keys by position. Index 10 is looked up both on the programme
     * object and on the nested channel object.
     */
    private final static String[] strings = {
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
    };

    /**
     * programInfo must not be null, since the first has call dereferences it.
     */
    public NovoeTVDetails(JSONObject programInfo) {
        hostName = "";
        summary = "";
        caption = "";
        title = "";
        url = "";
        details = "";
        label ="";
        image = "";
        description = "";
        items = new ArrayList<ProgramDetails>();
        note = "";
        category = "";

        // All reads share this outer try, so the first JSONException from a getString,
        // getJSONArray or getJSONObject skips every later read. For example, a failure while
        // reading the caption leaves note, category, image, description and items at their
        // defaults.
        try {
            if(programInfo.has(strings[4])) title = programInfo.getString(strings[4]);
            if(programInfo.has(strings[10])) {
                 // fromHtml turns markup and entities into text, and toString drops any styling
                 // spans.
                 details = Html.fromHtml(programInfo.getString(strings[10])).toString();
            }
            if(programInfo.has(strings[1])) {
                summary = Html.fromHtml(programInfo.getString(strings[1])).toString();
            }
            if(programInfo.has(strings[6])) url = programInfo.getString(strings[6]);

            JSONObject channelObject = null;
            try {
                // Called without a has check, so a missing channel key throws here; this inner
                // catch leaves channelObject null and hostName as "".
                channelObject = programInfo.getJSONObject(strings[9]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            try {
                if ((channelObject != null) && (channelObject.has(strings[10]))) {
                    hostName = channelObject.getString(strings[10]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            if(programInfo.has(strings[7])) {
                caption = Html.fromHtml(programInfo.getString(strings[7])).toString();
            }
            if(programInfo.has(strings[3])) {
                note = Html.fromHtml(programInfo.getString(strings[3])).toString();
            }
            if(programInfo.has(strings[2])) category = programInfo.getString(strings[2]);
            if(programInfo.has(strings[5])) {
                image = programInfo.getString(strings[5]);
            }
            if(programInfo.has(strings[0])) {
                description = programInfo.getString(strings[0]);
            }
            if (programInfo.has(strings[8])) {
                // An element that is not an object throws and ends the loop and the constructor;
                // items added before it are kept.
                JSONArray itemsArray = programInfo.getJSONArray(strings[8]);
                for (int i = 0; i < itemsArray.length(); i++) {
                    items.add(new ProgramDetails(itemsArray.getJSONObject(i)));
                }
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }        
    }

    /**
     * Same in-place scheme as the other service classes: each char is XORed with one of five
     * constants picked by index mod 5, and the result is interned.
     */
    private static String decodeString(char[] decrypted) {
        for (int i = 0, len = decrypted.length; i < len; i++) {
            switch(i % 5) {
              case 0:
                  decrypted[i] = (char) (decrypted[i] ^ (char) 0x3DL);
                  break;
              case 1:
                  decrypted[i] = (char) (decrypted[i] ^ (char) 0x1CL);
                  break;
              case 2:
                  decrypted[i] = (char) (decrypted[i] ^ (char) 0x43L);
                  break;
              case 3:
                  decrypted[i] = (char) (decrypted[i] ^ (char) 0x39L);
                  break;
              default:
                  decrypted[i] = (char) (decrypted[i] ^ (char) 0x05L);
                  break;
            }
        }

        return new String(decrypted).intern();
    }

    /**
     * Only a one-character key is XORed here, with the same 0x05 that decodeString uses for index
     * mod 5 = 4.
     */
    private static char[] toKeyChars(String key) {
        char[] keyCodes = key.toCharArray();
        if (keyCodes.length == 1) keyCodes[0] = (char)(keyCodes[0] ^ 0x05);
        return keyCodes;        
    }
    
    public String getImage() {
        return image;
    }

    /**
     * Appends to the list the constructor filled and getItems returns.
     */
    public void addItem(ProgramDetails programDetails) {
        items.add(programDetails);
    }

    public String getUrl() {
        return url;
    }

    public String getCategory() {
        return category;
    }

    public String getCaption() {
        return caption;
    }

    public ArrayList<ProgramDetails> getItems() {
        return items;
    }

    public String getNote() {
        return note;
    }

    public String getTitle() {        
        return title;
    }

    public String getDescription() {
        return description;
    }
}
