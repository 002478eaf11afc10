/*
 * Gates all logcat output behind one static switch. Each level method forwards to the matching
 * android.util.Log call under TAG and returns its result, or returns 0 without logging while
 * disabled. Logging stays off until setEnabled(true) is called.
 */
package de.rallerel.NovoeTV;

import android.util.Log;

/**
 * This is the Logging-class. It aims exclusively to allow/disallow Logcat logging. 
 *
 */
public final class Logger {

    // Supress default constructor preventing instantiation
    private Logger() {
    }
    
    private static boolean enabled = false;

    /**
     * Computed once at class load by passing the literal through toChars and then decode.
     */
    public final static String TAG = decode(toChars(""));
    
    public static void setEnabled(boolean activate) {
        enabled = activate;
    }

    public static int verbose(String messageToLog) {
        // The ternary skips the Log call entirely while disabled, so nothing reaches logcat.
        return (enabled ? Log.v(TAG, messageToLog) : 0);
    }

    public static int verboseWithError(String messageToLog, Throwable t) {
        return (enabled ? Log.v(TAG, messageToLog, t) : 0);
    }

    public static int debug(String messageToLog) {
        return (enabled ? Log.d(TAG, messageToLog) : 0);
    }

    public static int debugWithError(String messageToLog, Throwable t) {
        return (enabled ? Log.d(TAG, messageToLog, t) : 0);
    }

    public static int info(String messageToLog) {
        return (enabled ? Log.i(TAG, messageToLog) : 0);
    }

    public static int infoWithError(String messageToLog, Throwable t) {
        return (enabled ? Log.i(TAG, messageToLog, t) : 0);
    }

    public static int warning(String messageToLog) {
        return (enabled ? Log.w(TAG, messageToLog) : 0);
    }

    public static int warningWithError(String messageToLog, Throwable t) {
        return (enabled ? Log.w(TAG, messageToLog, t) : 0);
    }

    public static int error(String messageToLog) {
        return (enabled ? Log.e(TAG, messageToLog) : 0);
    }

    
    public static int errorWithError(String messageToLog, Throwable t) {
        return (enabled ? Log.e(TAG, messageToLog, t) : 0);
    }

    /**
     * XORs each char in place with a mask chosen by index modulo 5, so the masks repeat every five
     * chars, then returns the interned result.
     */
    private static String decode(char[] chars) {
	final int len = chars.length;
	for (int i = 0; len > i; i++) {
	    char c = chars[i];
	    int mask;

	    switch (i % 5) {
	    case 0: mask = 0x16; break;
	    case 1: mask = 0x34; break;
	    case 2: mask = 0x1f; break;
	    case 3: mask = 0x1c; break;
	    default: mask = 0x74; break;
	    }
	    c = (char)(c ^ mask);
	    chars[i] = c;
	}
	String decoded = new String(chars);
	return decoded.intern();
    }


    private static char[] toChars(String s) {
	char[] chars = s.toCharArray();
	// A one-character input is XORed with 0x74 here and again with 0x16 by decode at index 0.
	if (chars.length == 1) {
	    chars[0] = (char)(chars[0] ^ 0x74);
	}
	return chars;
    }
    
}
