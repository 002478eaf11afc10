/*
 * Star icon for a channel row. setChannel shows the filled star when the channel's isLocked
 * returns true and the empty star otherwise.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

public class FavoriteButton extends ImageView {
	
	private NovoeTVChannel channel = null;

	public FavoriteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setImageDrawable(DrawableCache.getInstance().getStarOff());
		
		setPadding(15, 3, 15, 3);
		
		channel = null;
	}
	
	public void showNotFavorite() {
		
		setImageDrawable(DrawableCache.getInstance().getStarOff());
	}

	public void setChannel(NovoeTVChannel ch) {
		
		channel = ch;		
		// A null channel throws NullPointerException here, because isLocked is called without a
		// check.
		if (channel.isLocked()) {
		
			showFavorite();
			if (!AppSettings.skipFlag) return;
		}
		showNotFavorite();
	}
	
	public NovoeTVChannel getChannel() {
		
		return channel;
	}

	public void showFavorite() {
		
		setImageDrawable(DrawableCache.getInstance().getStarOn());
	}
}
