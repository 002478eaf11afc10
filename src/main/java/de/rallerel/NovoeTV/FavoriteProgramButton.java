/*
 * Star icon for a programme row that starts filled and only stores the programme given to it.
 * setProgram does not change the icon, so callers switch it with showFavorite and showNotFavorite.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.rallerel.NovoeTV.service.NovoeTVProgram;

public class FavoriteProgramButton extends ImageView {
	
	private NovoeTVProgram program = null;

	public FavoriteProgramButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setImageDrawable(DrawableCache.getInstance().getStarOn());
		
		// Padding is in pixels, with 6 on the left and 12 on the right.
		setPadding(6, 2, 12, 2);
		
		program = null;
	}
	
	public void showFavorite() {
	
		setImageDrawable(DrawableCache.getInstance().getStarOn());
	}
	
	public void setProgram(NovoeTVProgram prog) {
		
		program = prog;		
	}
	
	public void showNotFavorite() {
		
		setImageDrawable(DrawableCache.getInstance().getStarOff());
	}
	
	public NovoeTVProgram getProgram() {
		
		return program;
	}	
}
