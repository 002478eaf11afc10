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
	DayAdapter a = (DayAdapter)DayPickerDialog.getDaysList(spinnerDialog).getAdapter();
	if (a != null) {
	    DayPickerDialog.setSelectedDate(spinnerDialog, a.getItem(pos));
	}
	spinnerDialog.dirty = true;
	spinnerDialog.cancel();
    };
}
