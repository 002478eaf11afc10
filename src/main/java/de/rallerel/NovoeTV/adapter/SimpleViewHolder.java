/*
 * Holder pairing a row view with its TextView so both can be stored together; it has no logic.
 */
package de.rallerel.NovoeTV.adapter;

import android.view.View;
import android.widget.TextView;

public class SimpleViewHolder
{
    public TextView textView;
    public View view;

    public SimpleViewHolder()
    {
    }
}
