/*
 * Image view that shows an expander drawable by default, can hide or re-show it, and carries the
 * ChannelItem attached to it, which is null until setInfo is called.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.rallerel.NovoeTV.service.ChannelItem;

public class VODDetailsButton extends ImageView {

	private Drawable expanderDrawable;
	private ChannelItem info;
	
	public VODDetailsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		expanderDrawable = getResources().getDrawable(R.drawable.expander);
		setImageDrawable(expanderDrawable);
		// setPadding takes raw pixels, so this inset does not scale with screen density.
		setPadding(12, 8, 20, 8);
		info = null;
	}
	
	public void showExpander() {
		setImageDrawable(expanderDrawable);
	}

	public void hideExpander() {
		setImageDrawable(null);
	}
	
	public ChannelItem getInfo() {
		return info;
	}
	
	public void setInfo(ChannelItem info) {
		this.info = info;
	}

}
