/*
 * Image button for list rows that shows the cached play icon. It only stores the archive time,
 * programme and row position set on it, for the code that handles its clicks.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import de.rallerel.NovoeTV.service.NovoeTVProgram;

public class ArchivePlayButton extends ImageButton {
	
	/**
	 * Archive time as given by the caller, 0 until setArchiveTime is called.
	 */
	private long archiveTime = 0;
	private NovoeTVProgram program;
	private int position;

	public ArchivePlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setImageDrawable(DrawableCache.getInstance().getPlayIcon());
		
		program = null;
		// -1 marks a button not yet bound to a row.
		position = -1;
		
		setPadding(10, 10, 10, 10);
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setArchiveTime(long time) {
		archiveTime = time;
	}
	
	public void setProgram(NovoeTVProgram program) {
		this.program = program;
	}
	
	public NovoeTVProgram getProgram() {
		return program;
	}
	
	public long getArchiveTime() {
		return archiveTime;
	}
}
