/*
 * Runnable holding an EPG list view and a Handler, which when run posts a FocusRequestRunnable3
 * built from itself to that handler's thread.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;

class EpgRefreshRunnable implements Runnable {
	final EPGListView epgList;
	final Handler handler;
	
	EpgRefreshRunnable(EPGListView epgList, Handler handler) {
		
		this.epgList=epgList;
		this.handler=handler;
		
	}

	@Override
	public void run() {
		
		handler.post(new FocusRequestRunnable3(this));
		
	}

}
