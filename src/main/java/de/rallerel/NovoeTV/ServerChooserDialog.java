/*
 * Server dialog that applies the picked server to the activity's service and, when an action
 * opened it, dismisses that action's dialog after 300 ms.
 */
package de.rallerel.NovoeTV;

import android.content.Context;

import java.util.Timer;

import de.rallerel.NovoeTV.service.DialogAction;

class ServerChooserDialog extends ServerSelectionDialog {

    final ChannelsActivity channels;
    
    ServerChooserDialog(ChannelsActivity channels, Context c, DialogAction calledBy) {
	super(c, calledBy);
	this.channels = channels;
    }
    
    @Override
    public void onServerSelected(DialogAction action, String selection) {
	if (action != null) {
	    Timer t = new Timer();
	    t.schedule(new DismissDialogTask(this, action, t), 300);
	}
	// Runs even when action is null.
	ChannelsActivity.getService(channels).setStreamServer(selection);
    }
}
