/*
 * Records the tapped day as the day picker's selected date, marks the dialog dirty and cancels it.
 */
package de.rallerel.NovoeTV;

import android.view.View;
import android.widget.AdapterView;

import de.rallerel.NovoeTV.adapter.DayAdapter;

class SelectionItemClickListener implements AdapterView.OnItemClickListener {
    
    final DayPickerDialog spinnerDialog;
    
    SelectionItemClickListener(DayPickerDialog d) {
	spinnerDialog = d;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	DayAdapter adapter = (DayAdapter)DayPickerDialog.getDaysList(spinnerDialog).getAdapter();
	// With no adapter the date stays unchanged, yet the dialog is still marked dirty and closed.
	if (adapter != null) {
	    DayPickerDialog.setSelectedDate(spinnerDialog, adapter.getItem(pos));
	}
	spinnerDialog.dirty = true;
	spinnerDialog.cancel();
    };
}
