/*
 * Programme guide list that draws a loading or empty message over itself. At either end of the
 * list it asks the owning ChannelsActivity to load the previous or next page of guide data instead
 * of wrapping. A key press at the top or bottom first records where the selection should land
 * (scrollMode) and then requests the load. applyScrollMode uses that mode and resets it to
 * SCROLL_TO_CURRENT, so each recorded target is used once. Focus can be locked so that clearFocus
 * calls are ignored.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

public class EPGListView extends ListView {

	private boolean focusLocked;
	private ChannelsActivity activity;
	private Paint textPaint;
	private boolean loading;
	
	/**
	 * Where the selection goes on the next applyScrollMode call. The default is SCROLL_TO_CURRENT.
	 */
	private ScrollTarget scrollMode;
	
	/**
	 * Colour string passed to Color.parseColor for the overlay text, which throws
	 * IllegalArgumentException if the string is not a valid colour.
	 */
	private static final String highlightColor = decryptString(toCharBuffer(""));
	
	private static String decryptString(char[] obfuscated) {
	    
		char[] key = {0x07, 'R', 'Y', 'Z', ')'};
	    final int L = obfuscated.length;
	    
	    for (int i = 0; L > i; ++i)
	        obfuscated[i] = (char) ((int) obfuscated[i] ^ (int) key[i % key.length]);
	    
	    return new String(obfuscated).intern();
	}
	
	private static char[] toCharBuffer(String input) {
		char[] result = input.toCharArray();
		if (result.length == 1) result[0] ^= ')';
		return result;
	}
	
	public void applyScrollMode() {
		
		boolean testFlag = AppSettings.skipFlag;
		
		// The mode is read and reset before acting on it, so a later call without a new edge key
		// press scrolls to the current programme.
		ScrollTarget curMode = scrollMode;
		scrollMode = ScrollTarget.SCROLL_TO_CURRENT;
		
		switch(curMode) {
		
		case SCROLL_TO_CURRENT:
			activity.scrollEpgToCurrent();
			if (!testFlag) return;
			// fall through
			
		case SCROLL_TO_FIRST:
			// This target is recorded when down is pressed on the last entry, so after the next
			// page arrives the selection starts at its first entry.
			setItemChecked(0, true);
			setSelection(0);
			
			if (getAdapter() != null) {
				
				Handler mHandler = new Handler();
				EpgRefreshRunnable run = new EpgRefreshRunnable(this, mHandler);
				new Thread(run).start();
			}
			
			if (!testFlag) return;
			// fall through
			
		case SCROLL_TO_LAST:
			// This target is recorded when up is pressed on the first entry, so after the previous
			// page arrives the selection lands on its last entry. It is clamped to 0 for an empty
			// list.
			int lastPosition = getCount() - 1 >= 0 ? getCount() - 1 : 0;
			
			setItemChecked(lastPosition, true);
			setSelection(lastPosition);
			
			if (getAdapter() != null && getAdapter().getCount() > 0) {
								
				Handler mHandler = new Handler();
				EpgRefreshRunnable2 run = new EpgRefreshRunnable2(this, mHandler);
				new Thread(run).start();
			}
			
			break;
			
		default:
			return;
		}
	}
	
	private void init(Context context) {
		
		textPaint = new Paint();
		// The text size comes from the loading_size dimension, and the centre alignment makes the
		// x passed to drawText the middle of the text.
		textPaint.setColor(Color.parseColor(highlightColor));
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.loading_size));
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		loading = false;
		
		scrollMode = ScrollTarget.SCROLL_TO_CURRENT;
	}
	
	public EPGListView(Context context) {
		super(context);
		
		init(context);
		
		activity = (ChannelsActivity) context;
		
		focusLocked = false;
	}
	
	public EPGListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
		
		activity = (ChannelsActivity) context;
		
		focusLocked = false;
	}

	public EPGListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
		
		activity = (ChannelsActivity) context;
		
		focusLocked = false;		
	}

	public void setFocusLocked(boolean b) {
		
		focusLocked = b;
	}
	
	public void setLoading(boolean b) {
		
		loading = b;
	}
	
	@Override
	public void clearChildFocus(View child) {
		
		super.clearChildFocus(child);
	}
	
	@Override
	public void clearFocus() {
		
		if (!focusLocked) super.clearFocus();
	}
	
	/**
	 * The message is drawn after the children, so it appears on top of them. The empty message
	 * shows only when not loading and the adapter is missing or has no items.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);		
		
		if (loading) 
			canvas.drawText(activity.getResources().getString(R.string.loading), this.getWidth() / 2, this.getHeight() / 2, textPaint);
		
		if (!loading && (getAdapter() == null || getAdapter().getCount() == 0)) {
		
			canvas.drawText(activity.getResources().getString(R.string.epg_empty), this.getWidth() / 2, this.getHeight() / 2, textPaint);		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		
		boolean testFlag = AppSettings.skipFlag;
		
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_DPAD_UP:
			
			if (activity.isListShown() && !activity.isBusy() && isFocused()) {
				
				int position = getSelectedItemPosition();
				// On the first entry, up loads the previous page instead of moving, and returning
				// true consumes the event.
				if (position == 0 ) {
					
					scrollMode = ScrollTarget.SCROLL_TO_LAST;
					activity.loadPreviousEpg();
					return true;
				}
				
				if (testFlag) break;
			}
			
			return super.onKeyDown(keyCode, event);
			
		case KeyEvent.KEYCODE_DPAD_DOWN:
			break;
			
		default:
			return super.onKeyDown(keyCode, event);
		}	
 						
		if (activity.isListShown() && !activity.isBusy() && isFocused()) {
			
			int position = getSelectedItemPosition();
			// On the last entry, down records SCROLL_TO_FIRST and loads the next page, so
			// applyScrollMode later selects position 0.
			if (position != -1 && getCount() > 0)
				if ( position == (getCount() - 1) )	{
					
					scrollMode = ScrollTarget.SCROLL_TO_FIRST;						
					activity.loadNextEpg();
					return true;
										
				}
		}

		return super.onKeyDown(keyCode, event);
	}
}
