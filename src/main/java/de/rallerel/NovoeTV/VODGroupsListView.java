/*
 * List view for VOD groups, hosted by ChannelsActivity, that handles D-pad keys itself. Left while
 * focused hands control back to the activity. Up on the first row wraps to the last row, and down
 * on the last row wraps to the first. Each wrap starts a new thread running a runnable that holds
 * this view and a Handler.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

public class VODGroupsListView extends ListView {

	private ChannelsActivity activity;
	
	public VODGroupsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bindActivity(context);
	}

	public VODGroupsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindActivity(context);
	}

	public VODGroupsListView(Context context) {
		super(context);
		bindActivity(context);
	}

	private void bindActivity(Context context) {
		// The hosting context must be a ChannelsActivity; any other context throws
		// ClassCastException during construction.
		activity = (ChannelsActivity) context;
	}
	
	@Override
	public void clearChildFocus(View child) {
		super.clearChildFocus(child);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				if (this.isFocused()) {
					activity.leaveVodGroups();
					return true;
				}				
				return super.onKeyDown(keyCode, event);
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				if (this.isFocused()) {
					if (getSelectedItemPosition() == 0) {
						// The guard keeps the target row at 0 for an empty list instead of -1.
						setItemChecked((getCount() - 1 >= 0) ? getCount() - 1 : 0, true);
						setSelection((getCount() - 1 >= 0) ? getCount() - 1 : 0);
						if (getAdapter() != null) {
							if (getAdapter().getCount() > 0) {
								// The Handler is created here, on the thread handling the key, and
								// handed with this view to the runnable run on a separate thread.
								Handler handle = new Handler();
								PostFocusRunnable run = new PostFocusRunnable(this, handle);
								new Thread(run).start();
							}
						}
						return true;
					}
					if (!AppSettings.skipFlag) return super.onKeyDown(keyCode, event);
				} else {
					return super.onKeyDown(keyCode, event);
				}
			}
			// with skipFlag set, falls through to the down-key handling
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				if (this.isFocused()) {
					int pos = getSelectedItemPosition();
					// Wraps only when a row is selected and it is the last one; with
					// INVALID_POSITION or an empty list, the key goes to the default handling.
					if (pos != ListView.INVALID_POSITION && (getCount() > 0 ) && pos == (getCount() - 1)) {
						setItemChecked(0, true);
						setSelection(0);
						if (getAdapter() != null) {
							Handler handle = new Handler();
							VodGroupRefreshRunnable run = new VodGroupRefreshRunnable(this, handle);
							new Thread(run).start();
						}
						return true;
					}
				}
				return super.onKeyDown(keyCode, event);
			}
			default: {
				return super.onKeyDown(keyCode, event);
			}
		}
	}

}
