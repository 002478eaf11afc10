/*
 * Opens the activity's search when clicked, but only if search is enabled.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class SearchFocusClickListener implements View.OnClickListener {
    final ChannelsActivity activity;

    SearchFocusClickListener(ChannelsActivity paramChannelsActivity) {
        this.activity = paramChannelsActivity;
    }

    public void onClick(View paramView) {
        // The search view must already have focus, so a click while focus is elsewhere does
        // nothing.
        if ((this.activity.isSearchEnabled()) && (ChannelsActivity.getSearchView(this.activity).isFocused())) {
            ChannelsActivity.openSearch(this.activity);
        }
    }
}
