/*
 * Reacts to a selection in the category spinner by saving the chosen category id to the app
 * settings and then switching the owner activity to that group.
 */
package de.rallerel.NovoeTV;

import android.view.View;
import android.widget.AdapterView;

import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.NovoeTVCategory;

public class ChannelSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * Only its application context is used here, for saving the index; group switching goes
     * through owner instead.
     */
    final ChannelsActivity activity;
    private ChannelsActivity owner;
    private AccountService accountService;

    public ChannelSpinnerListener(ChannelsActivity activity, ChannelsActivity owner, AccountService accountService) {
        this.activity = activity;
        this.owner = owner;
        this.accountService = accountService;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
        NovoeTVCategory category = (NovoeTVCategory) parent.getItemAtPosition(position);
        // A null item at the position skips both saving and switching.
        if (category != null) {
            int id = category.getId();
            // categories 5675 and 5671 are not remembered
            if ((id != 5675) && (id != 5671))
                AppSettings.saveGroupIndex(this.activity.getApplicationContext(), id);
            // This runs for every non-null category, including the two ids that are not saved, so
            // those can be shown but are not restored later.
            owner.selectGroup(id);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
