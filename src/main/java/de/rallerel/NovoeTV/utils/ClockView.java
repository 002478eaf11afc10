/*
 * Keeps a TextView clock tied to system settings: construction creates a Calendar, registers a
 * settings content observer and computes the display text, and window attach and detach switch
 * that observer on and off. Each attach also builds a fresh Handler and ticker and runs the ticker
 * once. Static package-level accessors let other classes in the package reach the private handler,
 * ticker, detached flag and text refresh.
 */
package de.rallerel.NovoeTV.utils;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class ClockView extends TextView
{

	@SuppressWarnings("unused")
	Calendar calendar;
	/**
	 * Written only by updateText, whose two paths both store DEFAULT_TEXT.
	 */
	String displayText;

	private Handler handler;

	private ClockObserver settingsObserver;

	private Runnable ticker;

	/**
	 * Both constants are built once at class load, passing through toXorChars and then xorDecode.
	 */
	private static final String DEFAULT_TEXT = xorDecode(toXorChars(""));
    private static final String label = xorDecode(toXorChars(""));
	
	/**
	 * Starts false so the first attach does not register again the observer that init already
	 * registered.
	 */
	private boolean detached = false;

	public ClockView(Context paramContext)
	{
		super(paramContext);
		init(paramContext);
	}

	public ClockView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		init(paramContext);
	}

	static Handler handlerOf(ClockView view)
	{
		return view.handler;
	}

	static Runnable tickerOf(ClockView view)
	{
		return view.ticker;
	}

	static boolean isDetached(ClockView view)
	{
		return view.detached;
	}

	static void refresh(ClockView view)
	{
		view.updateText();
	}

    /**
     * With the 24-hour setting on and Flags.verbose at 0 it returns after the first assignment;
     * every other case reaches the second, so the result is DEFAULT_TEXT either way.
     */
    private void updateText()
    {
        if (is24Hour()) {
            this.displayText = DEFAULT_TEXT;
            if (Flags.verbose == 0) {
                return;
            }
        }
        this.displayText = DEFAULT_TEXT;
    }


    private void init(Context paramContext)
	{
		paramContext.getResources();
		if (this.calendar == null)
			this.calendar = Calendar.getInstance();
		this.settingsObserver = new ClockObserver(this);
		// The true flag also covers every URI beneath Settings.System; onDetachedFromWindow undoes
		// this.
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true,
				this.settingsObserver);
		updateText();
    }

	private boolean is24Hour()
	{
		return DateFormat.is24HourFormat(getContext());
	}

    /* Text obfuscation: */

    private static String xorDecode(char[] charArray) {
        // Each char is XORed in place with a key chosen by index mod 5, so index 7 (7 % 5 = 2)
        // uses 8; the input array is overwritten.
        for (int i = 0, l = charArray.length; i < l; i++) {
            int offset;
            switch (i % 5) {
                case 0:
                    offset = 105;
                    break;
                case 1:
                    offset = 70;
                    break;
                case 2:
                    offset = 8;
                    break;
                case 3:
                    offset = 109;
                    break;
                default:
                    offset = 37;
                    break;
            }
            charArray[i] = (char) (charArray[i] ^ offset);
        }
        return new String(charArray).intern();
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        // Only a one-char array gets this extra XOR, which then combines with xorDecode's key 105
        // at index 0.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 37);
        }
        return chars;
    }

	@Override
	protected void onAttachedToWindow()
	{
		// A detach unregistered the observer, so it is registered again and the text refreshed
		// before the clock restarts.
		if (this.detached) {
			getContext().getContentResolver().registerContentObserver(
					Settings.System.CONTENT_URI, true,
					this.settingsObserver);
			updateText();
		}
		this.detached = false;
		super.onAttachedToWindow();
		// Each attach replaces the earlier handler and ticker, and the ticker runs once straight
		// away.
		this.handler = new Handler();
		this.ticker = new ClockUpdater(this);
		this.ticker.run();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Balances the registration from init or the last attach; detached tells the next attach
		// to register again.
		getContext().getContentResolver().unregisterContentObserver(this.settingsObserver);
		this.detached = true;
	}
}
