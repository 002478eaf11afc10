package de.rallerel.NovoeTV.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SimpleItemHolder {

	/**
	 * Public fields holding a root view, two text views and an icon, with no behavior.
	 */
	public View rootView;
	public TextView subtitleView;
	public TextView titleView;
	public ImageView iconView;

}
