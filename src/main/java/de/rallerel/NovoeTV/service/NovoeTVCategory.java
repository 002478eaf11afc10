/*
 * Fills one channel category from a JSON object: its name, display colour, numeric id and channel
 * list, where each channel is built from its array element and given the category's colour. The
 * constructor sets id -1, an empty name, black and an empty list; parseFrom then overwrites only
 * the fields whose keys are present. JSON keys come from the strings table, built once at class
 * load by toKeyChars and decodeString.
 */
package de.rallerel.NovoeTV.service;

import android.graphics.Color;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NovoeTVCategory {
    /**
     * getChannels returns this same list; parseFrom clears and refills it.
     */
    private ArrayList<de.rallerel.NovoeTV.service.NovoeTVChannel> channels;
    private String name; 
    /**
     * Package-private; parseFrom also copies it onto each channel it builds.
     */
    int color;
    private int    id;
    
    /**
     * parseFrom reads these keys by position, so reordering the entries changes which JSON field
     * feeds which property.
     */
    private final static String[] strings = {
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
      decodeString(toKeyChars("")),
    };
    
    public NovoeTVCategory() {
        setId(-1);
        setName("");
        color = Color.BLACK;
        channels = new ArrayList<NovoeTVChannel>();
    }

    /**
     * XORs each char in place with one of five constants chosen by its index mod 5, so index 7
     * takes the case 2 value because 7 % 5 = 2. The passed array is changed, and the result is
     * interned.
     */
    private static String decodeString(char[] decrypted) {
        for (int i = 0, len = decrypted.length; i < len; i++) {
            switch(i % 5) {
              case 0:
                  decrypted[i] = (char) (decrypted[i] ^ (char) 0x01L);
                  break;
              case 1:
                  decrypted[i] = (char) (decrypted[i] ^ (char) 0x44L);
                  break;
              case 2:
                  decrypted[i] = (char) (decrypted[i] ^ (char) 0x59L);
                  break;
              case 3:
                  decrypted[i] = (char) (decrypted[i] ^ (char) 0x25L);
                  break;
              default:
                  decrypted[i] = (char) (decrypted[i] ^ (char) 0x1FL);
                  break;
            }
        }

        return new String(decrypted).intern();
    }

    /**
     * Only a one-character key is altered here, so its single char is XORed twice: first with 0x1F
     * here, then with the index-0 constant in decodeString. Longer keys pass through unchanged.
     */
    private static char[] toKeyChars(String key) {
        char[] keyCodes = key.toCharArray();
        if (keyCodes.length == 1) keyCodes[0] = (char)(keyCodes[0] ^ 0x1F);
        return keyCodes;        
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
    
    public void addChannel(NovoeTVChannel videochannel) {
        channels.add(videochannel);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null object returns at once and leaves every field and the channel list as they were. A
     * JSONException on any field is printed, and that field keeps its previous value.
     */
    public void parseFrom(JSONObject categoryObject) {
        if (categoryObject == null) return;
        
        if (categoryObject.has(strings[3])) {
            try {
                setName(categoryObject.getString(strings[3]));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (categoryObject.has(strings[0])) {
            // Colour resets to black as soon as the colour key exists, so an unreadable or
            // unparseable value ends as black, not as the old colour.
            color=Color.BLACK;
            String colorString=""; 
            try {
                colorString = categoryObject.getString(strings[0]);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            if(colorString!="") {
              // A case-insensitive match on strings[4] is turned into the fixed colour strings[1];
              // any other text goes to Color.parseColor.
              if(colorString.equalsIgnoreCase(strings[4])) {
                color = Color.parseColor(strings[1]);
              } else
              {
                try {
                    color = Color.parseColor(colorString);
                } catch (IllegalArgumentException e) {
                  color=Color.BLACK;
                } catch (StringIndexOutOfBoundsException e) {
                  // color stays black
                }
              }
            }  
        }            
        if (categoryObject.has(strings[5])) {
            try {
                setId(categoryObject.getInt(strings[5]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONArray channelsArray = null;
        if (categoryObject.has(strings[2])) {
            try {
                channelsArray = categoryObject.getJSONArray(strings[2]);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        // Runs for any non-null input, even when the channel key is missing, so parsing an object
        // without channels leaves the list empty.
        channels.clear();
        if (channelsArray == null) return;
        if (channelsArray.length() <= 0) return;

        // A channel is added even when reading its element throws; in that case setColor was
        // skipped, and the channel keeps whatever loadFromJson set before failing.
        for (int i = 0; i < channelsArray.length(); i++) {
            NovoeTVChannel channel = new NovoeTVChannel();
            try {
                channel.loadFromJson(channelsArray.getJSONObject(i));
                channel.setColor(color);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            channels.add(channel);
        }
        
    }    
    
    
    public String getName() {
        
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<NovoeTVChannel> getChannels() {
        return channels;
    }

    public int getId() {
        return id;
    }
}
