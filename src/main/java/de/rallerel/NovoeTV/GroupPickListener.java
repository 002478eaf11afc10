/*
 * Item-click handler that switches the dialog to the eGroups type and stores the adapter item at
 * the clicked position as the selected group. It then marks the dialog changed and cancels it. The
 * adapter must be a GroupSpinnerAdapter, or the cast throws; a null adapter leaves the selection
 * unset.
 */
package de.rallerel.NovoeTV;

import android.view.View;
import android.widget.AdapterView;

import de.rallerel.NovoeTV.adapter.GroupSpinnerAdapter;

class GroupPickListener implements AdapterView.OnItemClickListener {

    final GroupSelectionDialog dialog;


    GroupPickListener(GroupSelectionDialog dlg) {
        this.dialog = dlg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupSelectionDialog.setGroupType(this.dialog, ChannelAction.eGroups);
        GroupSpinnerAdapter adapter = (GroupSpinnerAdapter) GroupSelectionDialog.getListView(this.dialog).getAdapter();
        if (adapter != null)
            GroupSelectionDialog.setSelectedGroup(this.dialog, adapter.getItem(position));

        this.dialog.changed = true;
        this.dialog.cancel();
    }
}
