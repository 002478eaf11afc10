/*
 * Maps an item id from a favourite programme's popup onto a screen action for the programme fixed
 * at construction.
 */
package de.rallerel.NovoeTV;

/** The action menu of a favourite programme: remove, play, or open it in the archive screen. */
class ContextMenuItemListener implements SelectionListener {
    final FavoriteProgramsActivity activity;
    final ProgramEntry program;

    ContextMenuItemListener(FavoriteProgramsActivity activity, ProgramEntry program) {
        this.activity = activity;
        this.program = program;
    }

    @Override
    public void onItemSelected(ActionPopup popup, int position, int itemId) {
        // Ids 3 and 4 share one action; any other id does nothing, and the position argument is
        // ignored.
        switch (itemId) {
            case 1:
                activity.confirmRemove(program);
                break;
            case 2:
                activity.playProgram(program);
                break;
            case 3:
            case 4:
                activity.openArchive(program);
                break;
        }
    }
}
