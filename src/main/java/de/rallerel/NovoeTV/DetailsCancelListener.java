/*
 * When the video file dialog is cancelled, reactivates the film screen and, if the dialog was
 * busy, loads the chosen file by its title.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;

/** When the details dialog closes on a chosen video file, the file's address is asked for. */
class DetailsCancelListener implements DialogInterface.OnCancelListener {

	private VODActivity vod;
	final VODActivity activity;

	DetailsCancelListener(VODActivity activity, VODActivity vod) {
		this.activity = activity;
		this.vod = vod;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs first, so the screen is active again even when no file is loaded.
		vod.setActive(true);
		VideoFileDialog d = (VideoFileDialog) dialog;
		if (d.isBusy() && d.getVodFile() != null)
			activity.vodService.loadFile(d.getVodFile().getTitle());
	}
}
