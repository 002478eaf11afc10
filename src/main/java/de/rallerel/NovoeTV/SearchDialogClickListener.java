/*
 * Handles the search dialog's button. It cleans the typed text and, if it is longer than two
 * characters, saves it as a filter, sets the activity's current key and sends a type-1 request
 * with the text to the channel provider. Shorter text shows the search_string_short toast. The
 * button id is not examined.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class SearchDialogClickListener implements DialogInterface.OnClickListener {
	final ChannelsActivity activity;
	final EditText searchField;
	/**
	 * Key handed to the activity before a search request, set at class load by the XOR routine
	 * below.
	 */
	private static final String saveKey;

	static
	{
		saveKey = decodeChars(toXorChars(""));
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
				lookup = 'R';
				break;
			case 1:
				lookup = 0x23;
				break;
			case 2:
				lookup = 0x26;
				break;
			case 3:
				lookup = 'y';
				break;
			default:
				lookup = 0x30;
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
		// Only a one-char input gets this extra XOR with 0x30 before decodeChars runs.
		if(ret.length == 1)
			ret[0] = (char)(ret[0] ^ (char)0x30);
		return ret;
	}


	SearchDialogClickListener(ChannelsActivity owner, EditText editText) {
		activity = owner;
		searchField = editText;
	}

	public void onClick(DialogInterface dialog, int which) {
		boolean e = AppSettings.skipFlag;
		String srchf = searchField.getText().toString();
		srchf = AppSettings.cleanText(srchf);
		if(srchf != "")
		{
			// For example, "abc" (3 chars) is searched, while "ab" (2 chars) only gets the toast.
			if(srchf.length() > 2)
			{
				// save filter
				AppSettings.saveFilter(activity, srchf);
				ChannelsActivity.setCurrentKey(activity, saveKey);
				ChannelsActivity.getChannelProvider(activity).request(ChannelsActivity.getRequestHandler(activity), 1, srchf);
				// With skipFlag false a successful search returns here. With it true, the toast
				// lines below also run after the request.
				if(!e)
					return;
			}
			AppSettings.showTextToast(activity, activity.getResources().getString(R.string.search_string_short), Toast.LENGTH_LONG);
			if(!e)
				return;
		}

		// Reached when the first check fails, or after the branches above when skipFlag is true.
		AppSettings.showTextToast(activity, activity.getResources().getString(R.string.search_string_short), Toast.LENGTH_LONG);
	}

}
