/*
 * Click handler that starts an activity for a fixed intent action and URI, both taken from a
 * two-entry string table built at class load. If no installed app handles the intent, the click
 * does nothing.
 */
package de.rallerel.NovoeTV;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UrlOpenClickListener implements View.OnClickListener {
	/**
	 * Index 0 holds the intent action and index 1 the URI text.
	 */
	private static final String[] strings;
	final Context host;

	static
	{
		strings = new String[2];
		
		strings[0] = decodeChars(toXorChars(""));
		strings[1] = decodeChars(toXorChars(""));
	}
	
	
	private static String decodeChars(char[] values)
	{
		// decryptor function
		int len = values.length;
		// Each char is XORed in place with one of five keys, chosen by its index modulo 5.
		for(int i = 0; i < len; i++)
		{
			int v = values[i];
			int lookup = i % 5;
			switch(lookup)
			{
			case 0:
				lookup = '5';
				break;
			case 1:
				lookup = 0x30;
				break;
			case 2:
				lookup = 0x33;
				break;
			case 3:
				lookup = 'f';
				break;
			default:
				lookup = 'x';
				break;
			}
			v = (v ^ lookup);
			values[i] = (char)v;
		}
		
		return (new String(values)).intern();
	}
	
	private static char[] toXorChars(String s)
	{
		char[] ret = s.toCharArray();
		// Only a one-char input gets this extra XOR with 120 before decodeChars runs.
		if(ret.length == 1)
			ret[0] = (char)(ret[0] ^ (char)120);
		return ret;
	}
	

	/**
	 * startActivity is called on this Context without FLAG_ACTIVITY_NEW_TASK, so it should be an
	 * Activity.
	 */
	UrlOpenClickListener(Context context) {
		host = context;
	}

	@Override
	public void onClick(View v) {
		String url = strings[1];
		final Intent intent = new Intent(strings[0]);
		// Uri.parse does not validate its input, so a malformed string only shows up when
		// startActivity finds no handler for it.
		final Uri data = Uri.parse(url);  
		try
		{
			intent.setData(data);  
			host.startActivity(intent);  
		}
		catch(ActivityNotFoundException ex) 
		{
			// no app available
		}
	}
}
