/*
 * Collects one menu item's title resource id, text and icon from XML attributes and, on finish,
 * builds a ListItem and hands it to an ActionPopup. XmlLayoutInflater calls readAttributes at each
 * item start tag and finish at its end tag. The done flag keeps finish from adding the same item
 * twice. The attribute namespace, attribute names and log tag come from a static string table
 * filled at class load.
 */
package de.rallerel.NovoeTV;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

class ItemAttributeReader {
	/**
	 * By use below: index 5 is the attribute namespace, 0, 2 and 4 are the title, text and icon
	 * attribute names, 3 is the log tag and 1 is the log message prefix.
	 */
	private static final String[] strings;
	private	int titleResId;
	private	String text;
	private	Drawable icon;
	private	boolean done;
	final XmlLayoutInflater owner;
	private ActionPopup callback;
	
	static
	{
		strings = new String[6];
		
		strings[0] = decodeChars(toXorChars(""));
		strings[1] = decodeChars(toXorChars(""));
		strings[2] = decodeChars(toXorChars(""));
		strings[3] = decodeChars(toXorChars(""));
		strings[4] = decodeChars(toXorChars(""));

		strings[5] = decodeChars(toXorChars(""));
	}
	
		
	private static String decodeChars(char[] values)
	{
		// decryptor function
		int len = values.length;
		// Each char is XORed in place with one of five fixed keys, chosen by its index modulo 5.
		for(int i = 0; i < len; i++)
		{
			int v = values[i];
			int lookup = i % 5;
			switch(lookup)
			{
			case 0:
				lookup = 's';
				break;
			case 1:
				lookup = 0x11;
				break;
			case 2:
				lookup = 'Y';
				break;
			case 3:
				lookup = 0x02;
				break;
			default:
				lookup = ')';
				break;
			}
			v = (v ^ lookup);
			values[i] = (char)v;
		}
		
		// intern() returns the pooled canonical instance of the result.
		return (new String(values)).intern();
	}
	
	private static char[] toXorChars(String s)
	{
		char[] ret = s.toCharArray();
		// Only a one-char input gets this extra XOR with 0x29 before decodeChars applies its own
		// index-0 key.
		if(ret.length == 1)
			ret[0] = (char)(ret[0] ^ (char)0x29);
		return ret;
	}
	
	
	
	public ItemAttributeReader(XmlLayoutInflater xmlLayoutInflater, ActionPopup callback) {
		owner = xmlLayoutInflater;
		this.callback = callback;
	}

	private ListItem buildItem() {

		return new ListItem(titleResId, text, icon);
	}

	public void readAttributes(AttributeSet attrs) {
            // Logs the title id left over from the previous item, because the log runs before the
            // field is reassigned.
            Log.d(strings[3], strings[1] + titleResId);
            
		// The title stays a raw resource id. The text is resolved to a String and the icon to a
		// Drawable right away, with a transparent color as the icon fallback.
		titleResId = attrs.getAttributeResourceValue(strings[5], strings[0], 0);
		text = XmlLayoutInflater.getContext(owner).getString(attrs.getAttributeResourceValue(strings[5], strings[2], 0));
		icon = XmlLayoutInflater.getContext(owner).getResources().getDrawable(attrs.getAttributeResourceValue(strings[5], strings[4], android.R.color.transparent));
		// Clearing done lets the next item end tag add this item.
		done = false;
	}

	public boolean isDone() {
		return done;
	}

	public void finish() {
		done = true;

		// Each call builds a new ListItem from the current field values. A later readAttributes
		// reassigns the fields rather than changing them, so items already added keep their
		// values.
		this.callback.addItem(buildItem());
	}


}
