/*
 * Holds public references to the views of one channel row so they can be looked up once and
 * reused. It has no logic, and every field starts null.
 */
package de.rallerel.NovoeTV.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.rallerel.NovoeTV.EpgButton;
import de.rallerel.NovoeTV.FavoriteButton;

public class ChannelViewHolder
{
    public View container;
    public EpgButton epgButton;
    public FavoriteButton favoriteButton;
    public TextView nameView;
    public TextView descriptionView;
    public ImageView logoView;
    public ProgressBar progressBar;
    public TextView timeView;

    public ChannelViewHolder()
    {
    }
}
