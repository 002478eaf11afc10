/*
 * Lets the user drag the playback position. While the user drags, the time label shows the target
 * time; on release, the player seeks there. Progress is read as tenths of a percent of the
 * duration.
 */
package de.rallerel.NovoeTV;

import android.widget.SeekBar;
import android.widget.TextView;

class PositionSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    /**
     * Decoded once when the class loads; index 1 is the status shown while dragging, index 0 the
     * status after release.
     */
    private static final String[] labels = { decode(toChars("")), decode(toChars("")) }; 
    
    final ChannelsActivity activity;
    
    PositionSeekBarListener(ChannelsActivity activity) {
	this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	if (fromUser) {
	    // Only user drags update the label; e.g. progress 250 with a 3600 s duration gives 25.0 *
	    // 3600 / 100 = 900 s.
	    int seconds = (int)((progress / 10.0f) * activity.duration / 100.0f );
	    String s = AppSettings.formatDuration(seconds);
	    TextView v = ChannelsActivity.getTimeLabel(activity);
	    v.setText(s);
	}
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
	ChannelsActivity.setStatus(activity, labels[1]);
	ChannelsActivity.setSeeking(activity, true);
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	ChannelsActivity.setStatus(activity, labels[0]);
	int progress = seekBar.getProgress();
	int seconds = (int)( ( (progress / 10.0f) * activity.duration) / 100.0f );
	// The seeking flag stays true from touch start until after the seek has been issued.
	ChannelsActivity.seekTo(activity, seconds);
	ChannelsActivity.setSeeking(activity, false);
    }

    /**
     * XORs the array in place with a key that repeats every five characters, then interns the
     * result.
     */
    private static String decode(char[] chars) {
	final int len = chars.length;
	for (int i = 0; len > i; i++) {
	    char c = chars[i];
	    int mask;

	    switch (i % 5) {
	    case 0: mask = 0x1f; break;
	    case 1: mask = 0x62; break;
	    case 2: mask = 0x54; break;
	    case 3: mask = 0x01; break;
	    default: mask = 0x36; break;
	    }
	    c = (char)(c ^ mask);
	    chars[i] = c;
	}
	String decoded = new String(chars);
	return decoded.intern();
    }


    private static char[] toChars(String s) {
	char[] chars = s.toCharArray();
	if (chars.length == 1) {
	    chars[0] = (char)(chars[0] ^ 0x36);
	}
	return chars;
    }
}
