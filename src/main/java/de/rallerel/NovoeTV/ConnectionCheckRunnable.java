/*
 * Starts the owner activity's auto login once the network is connected.
 */
package de.rallerel.NovoeTV;

import android.widget.Toast;

class ConnectionCheckRunnable implements Runnable {

    final UpdateCheckThread owner;
    
    ConnectionCheckRunnable(UpdateCheckThread owner) {
	this.owner = owner;
    }
    
    @Override
    public void run() {
	if (!AppSettings.isNetworkConnected(owner.owner)) {
	    Toast.makeText(owner.owner, owner.owner.getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
	    // When offline, login still proceeds only if skipFlag is set.
	    if (!AppSettings.skipFlag) {
		return;
	    }
	}
	owner.owner.autoLogin();
    }
}
