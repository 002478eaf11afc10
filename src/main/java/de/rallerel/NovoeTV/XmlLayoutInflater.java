/*
 * Reads a menu definition from an XML layout resource and reports each item element to an
 * ActionPopup. inflate opens the resource parser, and parseLayout moves to the root start tag and
 * then walks the events. An ItemAttributeReader collects an item's attributes at its start tag and
 * adds the item at its end tag. Other elements inside the root are skipped up to the first end tag
 * with the same name. Parser and I/O errors become an InflateException, and the parser is closed
 * in all cases.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlLayoutInflater {
	private Context context;
	/**
	 * Name of the root element. Item parsing begins after its start tag and ends at its end tag.
	 */
	private static final String rootTag;
	private static final String ignoredTag;
	private static final String unusedTagG;
	private static final String unusedTagC;
	private static final String unusedTagE;
	/**
	 * Name of the element that describes one menu item.
	 */
	private static final String itemTag;
	/**
	 * By use below: index 0 is the message for wrapped I/O and XML errors, 1 is thrown when the
	 * document ends before the root closes, and 2 prefixes an unexpected first tag.
	 */
	private static final String[] errorMessages;

	static
	{
		rootTag = decrypt(toXorKey(""));
		ignoredTag = decrypt(toXorKey(""));
		
		unusedTagG = decrypt(toXorKey(""));
		unusedTagC = decrypt(toXorKey(""));
		unusedTagE = decrypt(toXorKey(""));
		itemTag = decrypt(toXorKey(""));
		
		
		errorMessages = new String[3];
		
		errorMessages[0] = decrypt(toXorKey(""));
		errorMessages[1] = decrypt(toXorKey(""));
		errorMessages[2] = decrypt(toXorKey(""));
	}

	public XmlLayoutInflater(Context context) {
		this.context = context;
	}

	/**
	 * Static accessor that lets ItemAttributeReader reach the private context to load strings and
	 * drawables.
	 */
	static Context getContext(XmlLayoutInflater inflater) {
		return inflater.context;
	}
	
	private void parseLayout(XmlPullParser parser, AttributeSet attrs, ActionPopup callback)
			throws XmlPullParserException, IOException 
	{
		String tag = null;
		boolean isReading = false;
		// One reader is reused for every item, so its fields carry over from one item to the next.
		ItemAttributeReader reader = new ItemAttributeReader(this, callback);
		boolean e = AppSettings.skipFlag;
		int eventType = parser.getEventType();
		// Find the opening root tag
		do {
			// The first start tag must be the root. Any other name throws, with that name appended
			// to the message.
			if (eventType == XmlPullParser.START_TAG) {
				String opentag = parser.getName();
				if (opentag.equals(rootTag)) {
					eventType = parser.next();
					// With skipFlag false the loop stops here, leaving the parser on the event
					// after the root start tag. With it true, the throw below is reached even for
					// the root.
					if(!e)
						break;
				}
				throw new RuntimeException(errorMessages[2] + opentag);
			}
			eventType = parser.next();
		} while (eventType != XmlPullParser.END_DOCUMENT);

		// If no start tag was found, eventType is END_DOCUMENT here and the loop below throws at
		// once.
		boolean done = false;
		while (!done)
		{
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// While skipping an element, nested start tags are ignored.
				if(isReading)
					break;
				String name = parser.getName();
				if (name.equals(itemTag)) {
					// The AttributeSet wraps the same parser, so it yields the attributes of the
					// current item tag.
					reader.readAttributes(attrs);
				} else {
					// skip everything up to the end of an unknown tag
					tag = name;
					isReading = true;
				}
				break;
			case XmlPullParser.END_TAG:
				String endTag = parser.getName();
				// Skipping ends at the first end tag that carries the saved name.
				if (isReading && endTag.equals(tag)) {
					tag = null;
					isReading = false;
				} else if (endTag.equals(itemTag)) {
					// This check keeps an item from being added twice if finish has already run
					// for it.
					if (!reader.isDone()) {
						reader.finish();
					}
				} else if (endTag.equals(rootTag)) {
					done = true;
				}
				break;
			case XmlPullParser.END_DOCUMENT:
				// The document ended before the root's end tag.
				throw new RuntimeException(errorMessages[1]);
			default:
				break;
			}
			eventType = parser.next();
			// With skipFlag true the method returns after handling a single event.
			if(e)
				return;
		}
	}
	
	
	private static String decrypt(char[] b)
	{
		int len = (b.length);
		int i = 0;
		// Each char is XORed in place with one of five keys, chosen by its index modulo 5. The key
		// starts as 'I', which only index 4 keeps.
		while(len > i)
		{
			char value = b[i];
			int key1 = i % 5;
			int key = 'I';
			switch(key1)
			{
			case 0:
				key = 'R';
				break;
			case 1:
				key = 0x1a;
				break;
			case 2:
				key = 0x6e;
				break;
			case 3:
				key = 0x7e;
				break;
			}
			value = (char) (value ^ key);
			b[i] = value;
			i++;
		}
		return (new String(b)).intern();
	}
	
	private static char[] toXorKey(String s)
	{
		char[] ret = s.toCharArray();
		if(ret.length == 1)
			ret[0] = (char)(ret[0] ^ (char)'I');
		return ret;
	}


	public void inflate(int layoutId, ActionPopup callback) {
		XmlResourceParser parser = null;
		try {
			try {
				parser = context.getResources().getLayout(layoutId);
				parseLayout(parser, Xml.asAttributeSet(parser), callback);
			} catch (XmlPullParserException e) {
				throw new InflateException(errorMessages[0], e);
			} catch (IOException e) {
				throw new InflateException(errorMessages[0], e);
			}
		} finally {
			// parser is still null when getLayout itself threw, for example for an unknown id.
			if (parser != null)
				parser.close();
		}
	}
}
