/*
 * Timer task that dismisses the dialog held by the service action, stops its timer and posts a
 * channel reload to the owner activity's UI thread.
 */
package de.rallerel.NovoeTV;

import java.util.Timer;
import java.util.TimerTask;

	class DismissTask extends TimerTask {
    	
    	final ItemSelectionDialog owner;
    	final Timer timer;
    	final de.rallerel.NovoeTV.service.DialogAction service;
    	final int timeout;
    	
    	DismissTask(ItemSelectionDialog owner, de.rallerel.NovoeTV.service.DialogAction a, Timer t, int timeout) {
    		this.owner = owner;
    		service = a;
    		timer = t;
    		this.timeout = timeout;
    	}
    	
        @Override
        public void run() {
        	if (service.getDialog() != null) {
                service.getDialog().dismiss();
            }
            // Cancelling keeps the timer from running any further task.
            timer.cancel();
            owner.activity.runOnUiThread(new ChannelsReloadTask(this));
        }
    }
