/*
 * Handles OK in the film search dialog: it checks the typed text, stores it and reloads the film
 * list from it.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

/** OK of the film search: a text of three or more letters is kept as the last search and its films are loaded. */
class ConfirmSearchListener implements DialogInterface.OnClickListener {
	final VODActivity activity;
	final EditText searchField;

	ConfirmSearchListener(VODActivity owner, EditText editText) {
		activity = owner;
		searchField = editText;
	}

	public void onClick(DialogInterface dialog, int which) {
		String text = AppSettings.cleanText(searchField.getText().toString());
		// Length is measured after cleanText, so e.g. "ab" is refused with a toast while "abc"
		// passes.
		if (text.length() > 2) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
			editor.putString("last_vod_search", text);
			// commit writes synchronously, so the value is stored before loadGenre runs.
			editor.commit();
			activity.loadGenre("VOD_LAST_SEARCH_ITEMS");
			return;
		}
		Toast.makeText(activity, R.string.search_string_short, Toast.LENGTH_LONG).show();
	}
}
