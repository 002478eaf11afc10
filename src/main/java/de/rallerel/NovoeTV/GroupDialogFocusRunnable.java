/*
 * Posted work that moves focus to the list view of the group selection dialog held by its
 * scheduling runnable.
 */
package de.rallerel.NovoeTV;

class GroupDialogFocusRunnable implements Runnable {
	final ScheduledPostRunnable spr;
	
	GroupDialogFocusRunnable(ScheduledPostRunnable spr) {
		
		this.spr=spr;
		
	}

	@Override
	public void run() {
		
		GroupSelectionDialog.getListView(spr.dialog).requestFocus();
		
	}

}
