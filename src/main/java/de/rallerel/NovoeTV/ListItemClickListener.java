/*
 * Item click handler for the video file dialog's list. It looks up the clicked program in the
 * wrapped PlayItemAdapter, stores it on the dialog, then sets busy and cancels the dialog.
 */
package de.rallerel.NovoeTV;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import de.rallerel.NovoeTV.adapter.PlayItemAdapter;
import de.rallerel.NovoeTV.service.ProgramDetails;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final VideoFileDialog owner;

	ListItemClickListener(VideoFileDialog dialog) {
		owner = dialog;
	}

	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		// The list has a header row, so its adapter is a HeaderViewListAdapter that must be
		// unwrapped to reach the PlayItemAdapter.
		PlayItemAdapter adapter = (PlayItemAdapter)((HeaderViewListAdapter)VideoFileDialog.getVideoList(owner).getAdapter()).getWrappedAdapter();
		if(adapter != null)
		{
			// The position counts the header row, so position 1 maps to adapter item 0.
			ProgramDetails vodItem = adapter.getItem(position - 1);
			// A null item shows the url_failed toast and leaves the dialog open.
			if(vodItem == null) {
				Toast.makeText(owner.getContext(), owner.getContext().getResources().getString(R.string.url_failed), Toast.LENGTH_LONG).show();
				return;
			}

			VideoFileDialog.setVodFile(owner, vodItem);
			if(AppSettings.skipFlag)
			{
				Toast.makeText(owner.getContext(), owner.getContext().getResources().getString(R.string.url_failed), Toast.LENGTH_LONG).show();
				return;
			}
		}

		// Also reached when the adapter is null, in which case the dialog closes with busy set but
		// no file stored.
		owner.busy = true;
		owner.cancel();
	}
}
