/*
 * Holds the views of one VOD row. VodItemAdapter fills it once when it inflates a row and stores
 * it as the view's tag. A field left null means that view is absent from the layout, and bindView
 * skips it.
 */
package de.rallerel.NovoeTV.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import de.rallerel.NovoeTV.VODDetailsButton;

public class VodItemViewHolder
{
    public ImageView coverView;
    public VODDetailsButton detailsButton;
    public TextView descriptionView;
    public TextView genreView;
    public TextView nameView;
    public TextView originalNameView;

    public VodItemViewHolder()
    {
    }
}
