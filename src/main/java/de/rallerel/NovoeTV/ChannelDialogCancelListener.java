/*
 * On cancel of the video file dialog, reactivates the channels screen and, while the dialog is
 * busy with a chosen file, loads that file.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;

class ChannelDialogCancelListener implements DialogInterface.OnCancelListener {
    
    private ChannelsActivity channels;
    final ChannelsActivity activity;
    
    public ChannelDialogCancelListener(ChannelsActivity activity, ChannelsActivity channels) {
	this.activity = activity;
	this.channels = channels;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
	channels.setActive(true);
	VideoFileDialog d = (VideoFileDialog)dialog;
	if (d.isBusy()) {
	    if (d.getVodFile() != null) {
		// Cleared first so the text stays empty when no current channel exists.
		ChannelsActivity.setInfoText(activity, "");
		if (ChannelsActivity.getCurrentChannel(activity) != null)
		    ChannelsActivity.setInfoText(activity, ChannelsActivity.getCurrentChannel(activity).getDescription());
		ChannelsActivity.getService(activity).loadFile(d.getVodFile().getId());
	    }
	}
    }
}
