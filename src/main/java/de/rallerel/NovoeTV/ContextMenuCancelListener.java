/*
 * Dismiss listener for a favourite programme's action popup; it holds the screen but runs nothing
 * when the popup closes.
 */
package de.rallerel.NovoeTV;

import android.widget.PopupWindow;

/** The action menu of a favourite programme closed: nothing to do. */
class ContextMenuCancelListener implements PopupWindow.OnDismissListener {
    final FavoriteProgramsActivity activity;

    ContextMenuCancelListener(FavoriteProgramsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
