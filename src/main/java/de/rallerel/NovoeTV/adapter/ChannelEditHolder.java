/*
 * Public fields grouping one row's icon, three text views, root view, guide button and remove
 * button; it holds references only and has no behavior.
 */
package de.rallerel.NovoeTV.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.rallerel.NovoeTV.EpgButton;
import de.rallerel.NovoeTV.RemoveButton;

public class ChannelEditHolder {
	
	 public ImageView iconView;
	 public TextView titleView;
	 public TextView subtitleView;
	 public TextView channelNameView;
	 public View rowView;
	 public EpgButton epgButton;
	 public RemoveButton removeButton;

}
