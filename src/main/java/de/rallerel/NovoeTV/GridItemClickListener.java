/*
 * Handles a click on one cell of an ActionPopup. It tells the popup's item listener, if one is
 * set, the cell's position and section, then dismisses the popup unless that item keeps it open.
 */
package de.rallerel.NovoeTV;

import android.view.View;

class GridItemClickListener implements android.view.View.OnClickListener
{
    final ActionPopup owner;
    final int position;
    final int sectionIndex;

    GridItemClickListener(ActionPopup actionpopup, int position, int sectionIndex)
    {
        owner = actionpopup;
        this.position = position;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public void onClick(View view)
    {
        if (ActionPopup.getItemListener(owner) != null)
        {
            ActionPopup.getItemListener(owner).onItemSelected(owner, position, sectionIndex);
        }
        // Items that keep the popup open skip both steps; for the rest, the popup is marked as
        // having taken an action before dismiss() is called.
        if (!owner.getItem(position).keepsPopupOpen())
        {
            ActionPopup.setActionTaken(owner, true);
            owner.dismiss();
        }
    }
}
