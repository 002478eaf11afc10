package de.rallerel.NovoeTV;

class FocusRequestRunnable2 implements Runnable {
	final ScheduledPostRunnable spr;
	
	FocusRequestRunnable2(ScheduledPostRunnable spr) {
		
		this.spr=spr;
		
	}

	@Override
	public void run() {
		
		GroupSelectionDialog.getListView(spr.groupDialog).requestFocus();
		
	}

}
