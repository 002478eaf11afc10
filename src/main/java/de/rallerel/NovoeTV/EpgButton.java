/*
 * Row icon that holds either a channel or a programme entry, never both, because each setter
 * clears the other field. updateIcon shows the no-archive icon for a channel whose isRecording
 * returns true and clears the image otherwise. resetIcon restores the default guide icon.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

public class EpgButton extends ImageView {
	
	private NovoeTVChannel channel = null;
	private ProgramEntry epg = null;

	public EpgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setImageDrawable(DrawableCache.getInstance().getEpgIcon());
		
		setPadding(20, 3, 20, 3);
		
		this.channel = null;
		this.epg = null;
	}
	
	public NovoeTVChannel getChannel() {
		
		return channel;
	}

	public void setEpg(ProgramEntry e) {
		
		epg = e;
		channel = null;
	}
	
	public void setChannel(NovoeTVChannel ch) {
		
		channel = ch;
		epg = null;
	}
	

	public void resetIcon() {
		
		setImageDrawable(DrawableCache.getInstance().getEpgIcon());
	}

	public void updateIcon() {
	
		// With no channel bound, for example after setEpg, the image is cleared.
		if (channel != null && channel.isRecording()) {
			setImageDrawable(DrawableCache.getInstance().getEpgIconNoArchive());
			
		} else 			
			setImageDrawable(null);
	}
	
	public ProgramEntry getEpg() {
		
		return epg;
	}
}
