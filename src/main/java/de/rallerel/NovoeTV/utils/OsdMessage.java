/*
 * Shows short on-screen text in a TextView and hides it later through a HideHandler, which
 * receives MSG_HIDE and calls the static hide path. The show methods make the view visible, set
 * the text and cancel pending hides on this instance's handler; the timed one then queues a new
 * MSG_HIDE. The TextView and Context are static, so every instance and the hide code use whatever
 * the latest constructor stored.
 */
package de.rallerel.NovoeTV.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import de.rallerel.NovoeTV.R;

public class OsdMessage {

    static final int MSG_HIDE = 4;

    private static final int MODE_FILL = 3;
    private static final int DISPLAY_MS = 500;
    private static Context context;
    private static final int MODE_FIT_VERTICAL = 2;
    private static final int HOUR_MS = 3600000;
    /**
     * Read by hideText, so a constructor must have run before any hide timeout arrives.
     */
    private static TextView textView;

    private static final int LONG_DISPLAY_MS = 4000;
    private static final int MODE_FIT_HORIZONTAL = 1;

    /**
     * Decoded once at class load; showScaleMode shows index 1 for mode 4 and index 0 for mode 5.
     */
    private static final String[] strings = new String[] {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };

    private Activity activity;
    private int count = 0;
    /**
     * Each OsdMessage gets its own handler, so removeMessages only cancels hides this instance
     * queued.
     */
    private Handler handler = new HideHandler(this);

    public OsdMessage(TextView textView, Context context, Activity activity) {
        // Writes the static fields, replacing the view and context every other instance uses.
        this.textView = textView;
        this.context = context;
        this.activity = activity;
    }

    static void onHideTimeout() {
        hideText();
    }

    private static void hideText() {
        // The fade runs only if the view is visible; it is set INVISIBLE in either case.
        if (textView.getVisibility() == View.VISIBLE) {
            textView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        }
        textView.setVisibility(View.INVISIBLE);
    }

    /* Text obfuscation: */

    private static String xorDecode(char[] charArray) {
        // The key cycles by index mod 5 through 6, 6, 66, 72 and 42, so index 8 uses 72.
        for (int i = 0, l = charArray.length; i < l; i++) {
            int offset;
            switch (i % 5) {
                case 0:
                    offset = 6;
                    break;
                case 1:
                    offset = 6;
                    break;
                case 2:
                    offset = 66;
                    break;
                case 3:
                    offset = 72;
                    break;
                default:
                    offset = 42;
                    break;
            }
            charArray[i] = (char) (charArray[i] ^ offset);
        }
        return new String(charArray).intern();
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        // A one-char array is XORed with 42 here and then with 6 at index 0 in xorDecode.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 42);
        }
        return chars;
    }

    public void scheduleHide(int displayMs) {
        // Earlier MSG_HIDE messages are not cancelled, so several hides can be queued.
        handler.sendEmptyMessageDelayed(MSG_HIDE, displayMs);
    }

    public void showText(String s) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(s);
        // Cancels any pending hide and queues none, so the text stays until hideNow or
        // scheduleHide.
        handler.removeMessages(MSG_HIDE);
    }

    public void showTextFor(String s, int displayMs) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(s);
        handler.removeMessages(MSG_HIDE);
        handler.sendEmptyMessageDelayed(MSG_HIDE, displayMs);
    }

    public void showScaleMode(int mode) {
        int verbose = Flags.verbose;
        // Cases fall through when Flags.verbose is not 0: mode 2 then shows fit vertical, fill,
        // strings[1], strings[0] and original in turn, each restarting the 500 ms hide, leaving
        // original on screen. With verbose at 0 only the matching text shows; modes outside 0 to 6
        // show nothing.
        switch (mode) {
            case 0:
                showTextFor(context.getResources().getString(R.string.surface_best_fit), DISPLAY_MS);
                if (verbose == 0) {
                    return;
                }
            case MODE_FIT_HORIZONTAL:
                showTextFor(context.getResources().getString(R.string.surface_fit_horizontal), DISPLAY_MS);
                if (verbose == 0) {
                    return;
                }
            case MODE_FIT_VERTICAL:
                showTextFor(context.getResources().getString(R.string.surface_fit_vertical), DISPLAY_MS);
                if (verbose == 0) {
                    return;
                }
            case MODE_FILL:
                showTextFor(context.getResources().getString(R.string.surface_fill), DISPLAY_MS);
                if (verbose == 0) {
                    return;
                }
            case 4:
                showTextFor(strings[1], DISPLAY_MS);
                if (verbose == 0) {
                    return;
                }
            case 5:
                showTextFor(strings[0], DISPLAY_MS);
                if (verbose == 0) {
                    return;
                }
            case 6:
                showTextFor(context.getResources().getString(R.string.surface_original), DISPLAY_MS);
                break;
            default:
                break;
        }
    }

    public void showTimedText(String s) {
        showTextFor(s, DISPLAY_MS);
    }

    public void hideNow() {
        // A zero delay still goes through the queue, so the hide happens on a later pass of the
        // handler's looper, not during this call.
        scheduleHide(0);
    }
}
