/*
 * Supplies the archive screen's channel gallery with one row per channel, recycling row views and
 * filling each with the channel's image and title. Universal Image Loader loads the image
 * asynchronously.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

import java.util.ArrayList;

/** The channels of the archive screen's gallery: icon and name. */
class ChannelGalleryAdapter extends ArrayAdapter<NovoeTVChannel> {
    final ArchiveActivity activity;
    /**
     * Built once per adapter and shared by every row: images are cached in memory and on disc and
     * stretched to exactly fill the image view.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

    ChannelGalleryAdapter(Context context, ArchiveActivity activity, ArrayList<NovoeTVChannel> channels) {
        super(context, R.layout.archive_channel_item, channels);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row keeps its inflated layout, so only a missing view is inflated; false
        // leaves it unattached so the gallery adds it itself.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.archive_channel_item, parent, false);
        NovoeTVChannel channel = getItem(position);
        // The image address is the channel's full stream URL; a reused view gets a new request for
        // the same image view, so it shows this row's image.
        ImageLoader.getInstance().displayImage(channel.getFullStreamUrl(), (ImageView) view.findViewById(R.id.gallery_icon), imageOptions);
        ((TextView) view.findViewById(R.id.gallery_name)).setText(channel.getTitle());
        return view;
    }
}
