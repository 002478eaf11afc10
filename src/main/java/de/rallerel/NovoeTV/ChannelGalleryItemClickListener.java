/*
 * Makes the clicked gallery entry the archive screen's channel.
 */
package de.rallerel.NovoeTV;

import android.view.View;
import android.widget.AdapterView;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

/** A channel picked in the archive screen's gallery becomes the shown channel. */
class ChannelGalleryItemClickListener implements AdapterView.OnItemClickListener {
    final ArchiveActivity activity;

    ChannelGalleryItemClickListener(ArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes straight from the adapter at the clicked position, so the gallery must be
        // backed by NovoeTVChannel items or the cast fails.
        activity.setChannel((NovoeTVChannel) parent.getItemAtPosition(position));
    }
}
