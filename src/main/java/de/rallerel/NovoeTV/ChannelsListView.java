/*
 * Channel list that wraps D-pad and page-key navigation around its ends and switches the owning
 * activity into a fast scroll mode while keys are pressed in quick succession. The view requires
 * its Context to be a ChannelsActivity, whose visibility, busy state, navigation mode and current
 * group it reads. Each qualifying press within 900 ms of the previous one keeps fast scroll on and
 * rearms a delayed handler message, and if no press comes in that window the message turns fast
 * scroll off. Focus can be locked so that clearFocus calls are ignored.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

public class ChannelsListView extends ListView {
	
	private ChannelsActivity activity;
	/**
	 * When true, clearFocus does nothing and the list keeps focus.
	 */
	private boolean focusLocked;
	
	/**
	 * Longest gap between key events that still counts as one burst, and also the delay before
	 * fast scroll is switched off.
	 */
	private static final int PRESS_WINDOW_MS = 900;	
	/**
	 * Time of the last press that kept fast scroll on. 0 means no burst is running, which the
	 * checks treat as the start of a new one.
	 */
	private long lastPressTime;
	
	private final int hideMessageId = 1;
	
	// Leaves fast scroll mode once no further key press arrived in time
	@SuppressWarnings("deprecation")
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			switch(msg.what) {
			
				case hideMessageId:
					activity.setFastScrollMode(false);
					lastPressTime = 0;
					break;
			}
			return false;
		}
	});
	
	/**
	 * Log messages written when fast scroll turns on (index 0) and off (index 1).
	 */
	private static final String messages[] = {
		
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer("")),
	};
	
	/**
	 * XORs character i with key[i % 5] in place and returns the interned string.
	 */
	private static String decryptString(char[] obfuscated) {
	    
		char[] key = {'P', 0x12, 'q', 0x04, 'z'};
	    final int L = obfuscated.length;
	    
	    for (int i = 0; L > i; ++i)
	        obfuscated[i] = (char) ((int) obfuscated[i] ^ (int) key[i % key.length]);
	    
	    return new String(obfuscated).intern();
	}
	
	private static char[] toCharBuffer(String input) {
		char[] result = input.toCharArray();
		if (result.length == 1) result[0] ^= 'z';
		return result;
	}	
 
	public void setFocusLocked(boolean b) {
		
		focusLocked = b;
	}
	
	public ChannelsListView(Context context) {
		super(context);
		// The cast throws ClassCastException if the view is inflated in any other activity, and
		// all key handling depends on ChannelsActivity.
		activity = (ChannelsActivity) context;
		
		focusLocked = false;
		lastPressTime = 0;
	}
	
	public ChannelsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (ChannelsActivity) context;
		
		focusLocked = false;
		lastPressTime = 0;
	}

	public ChannelsListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		activity = (ChannelsActivity) context;
		
		focusLocked = false;
		lastPressTime = 0;
	}
	
	@Override
	public void clearChildFocus(View child) {
		
		super.clearChildFocus(child);
	}
	
	@Override
	public void clearFocus() {
		
		if (!focusLocked) super.clearFocus();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_PAGE_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_PAGE_UP:
						
			// Reacts only when the list is shown and focused and navigationMode is 1. Example:
			// with presses at 1000 ms and 1500 ms, the second is within 900 ms, so fast scroll
			// stays on and the off message is rescheduled for 2400 ms.
			if (activity.isListShown() && isFocused() && activity.navigationMode == 1) {
				
				if (lastPressTime == 0 || (System.currentTimeMillis() - lastPressTime) <= PRESS_WINDOW_MS) {
					Logger.info(messages[0]);
					activity.setFastScrollMode(true);
					lastPressTime = System.currentTimeMillis();				
					handler.removeMessages(hideMessageId);
					handler.sendEmptyMessageDelayed(hideMessageId, PRESS_WINDOW_MS);
					if (!AppSettings.skipFlag) break;
				}
				Logger.info(messages[1]);
				activity.setFastScrollMode(false);
				handler.removeMessages(hideMessageId);
				lastPressTime = 0;
			}
			break;				
		}		
		
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		
		boolean testFlag = AppSettings.skipFlag;
		
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_PAGE_UP:
			
			if (activity.isListShown() && !activity.isBusy() && isFocused()) {
				
				int position = getSelectedItemPosition();
				if (position != -1) {
					
					// For groups -1, 5668 and 5675 the first selectable channel is at position 1,
					// and for all other groups at 0. Pressing up on that channel wraps the
					// selection to the last item.
					if ((activity.currentGroupId == -1 || activity.currentGroupId == 5668 || activity.currentGroupId == 5675) && position == 1
							|| activity.currentGroupId != -1 && activity.currentGroupId != 5668 && activity.currentGroupId != 5675 && position == 0) {
						
						// Clamped to 0 when the list is empty.
						int lastPosition = getCount() - 1 >= 0 ? getCount() - 1 : 0;						
						if ( lastPosition == 0 && 
								(activity.currentGroupId == -1 || activity.currentGroupId == 5668 || activity.currentGroupId == 5675)
								&& position == 1 ) lastPosition = getCount() - 1;
						
						setItemChecked(lastPosition, true);
						setSelection(lastPosition);
						
						if (getAdapter() != null && getAdapter().getCount() > 0) {
							
							// The Handler is bound to the looper of the UI thread running this key
							// handler, and it is passed with this list to a runnable that runs on
							// a new thread.
							Handler mHandler = new Handler();
							PostRequestFocusLastRunnable run = new PostRequestFocusLastRunnable(this, mHandler);
							new Thread(run).start();
						}

						// Consuming the event stops the base ListView from moving the selection
						// again after the wrap.
						return true;				
					}
					
					if (activity.isListShown() && activity.navigationMode == 1) {
						
						if (lastPressTime == 0 || (System.currentTimeMillis() - lastPressTime) <= PRESS_WINDOW_MS) {
							Logger.info(messages[0]);
							activity.setFastScrollMode(true);
							lastPressTime = System.currentTimeMillis();				
							handler.removeMessages(hideMessageId);
							handler.sendEmptyMessageDelayed(hideMessageId, PRESS_WINDOW_MS);
							if (!testFlag) return super.onKeyDown(keyCode, event);
						}
						Logger.info(messages[1]);
						activity.setFastScrollMode(false);
						handler.removeMessages(hideMessageId);
						lastPressTime = 0;
					}
				}
				
				if (testFlag) break;
			}
			
			return super.onKeyDown(keyCode, event);
											
		// Down and page down leave the switch and go to the wrap-to-first check below.
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_PAGE_DOWN:
			break;
			
		default:
			return super.onKeyDown(keyCode, event);
		}
					
		if (activity.isListShown() && !activity.isBusy() && isFocused()) {
			
			int position = getSelectedItemPosition();
			if (position != -1 && getCount() > 0) {
				
				// Down on the last item wraps to the first channel. Example: with 10 items in
				// group -1, down on position 9 selects position 1, and in any other group it
				// selects 0.
				if ( position == (getCount() - 1) )	{
					
					int firstPosition = 0;
					if (activity.currentGroupId == -1 || activity.currentGroupId == 5668 || activity.currentGroupId == 5675) firstPosition = 1;
					
					setItemChecked(firstPosition, true);
					setSelection(firstPosition);
					
					if (getAdapter() != null) {
						
						Handler mHandler = new Handler();
						PostRequestFocusRunnable run = new PostRequestFocusRunnable(this, mHandler);
						new Thread(run).start();
					}

					return true;			
				}
				
				if (activity.isListShown() && activity.navigationMode == 1) {
					
					if (lastPressTime == 0 || (System.currentTimeMillis() - lastPressTime) <= PRESS_WINDOW_MS) {
						Logger.info(messages[0]);
						activity.setFastScrollMode(true);
						lastPressTime = System.currentTimeMillis();				
						handler.removeMessages(hideMessageId);
						handler.sendEmptyMessageDelayed(hideMessageId, PRESS_WINDOW_MS);
						if (!testFlag) return super.onKeyDown(keyCode, event);
					}
					Logger.info(messages[1]);
					activity.setFastScrollMode(false);
					handler.removeMessages(hideMessageId);
					lastPressTime = 0;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
