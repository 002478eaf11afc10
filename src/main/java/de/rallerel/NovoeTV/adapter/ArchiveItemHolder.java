/*
 * Public fields holding one view and two text views, with no behavior of their own.
 */
package de.rallerel.NovoeTV.adapter;

import android.view.View;
import android.widget.TextView;

public class ArchiveItemHolder {
	
	public View recordInfoView;
	public TextView descriptionView;
	public TextView timeView;

}
