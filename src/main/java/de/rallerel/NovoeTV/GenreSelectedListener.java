/*
 * Loads the films of the genre picked in the spinner.
 */
package de.rallerel.NovoeTV;

import android.view.View;
import android.widget.AdapterView;

import de.rallerel.NovoeTV.adapter.GenreSpinnerAdapter;
import de.rallerel.NovoeTV.service.LabelValue;

/** The genre chosen in the spinner is loaded into the film grid. */
class GenreSelectedListener implements AdapterView.OnItemSelectedListener {
	final VODActivity activity;
	private VODActivity owner;

	GenreSelectedListener(VODActivity activity, VODActivity owner) {
		this.activity = activity;
		this.owner = owner;
	}

	public void onItemSelected(AdapterView<?> spinner, View v, int pos, long id) {
		// The spinner must use a GenreSpinnerAdapter. A null genre at the position skips loading,
		// and loadGenre receives the genre's label.
		LabelValue genre = ((GenreSpinnerAdapter) spinner.getAdapter()).getGenre(pos);
		if (genre != null)
			owner.loadGenre(genre.getLabel());
	}

	public void onNothingSelected(AdapterView<?> spinner) {
	}
}
