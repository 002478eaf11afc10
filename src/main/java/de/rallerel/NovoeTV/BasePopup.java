/*
 * Base for popup windows. The constructor creates a PopupWindow with a touch interceptor and looks
 * up the WindowManager service. A content view is set either directly or by inflating a layout
 * resource. prepareWindow then checks that view is present, runs the onPrepare hook, applies the
 * background and configures a focusable, outside-touchable popup sized to wrap its content.
 * dismiss closes the popup directly on newer platforms and hands the work to a background thread
 * on older ones.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {
    /**
     * Decoded once when the class loads. Entry 0 names the inflater service, entry 1 is the
     * message for a missing content view and entry 2 names the window service.
     */
    private static final String[] keys = {
            confuse1(prepareChars0("")),
            confuse1(prepareChars0("")),
            confuse1(prepareChars0(""))
    };
    protected View contentView;
    protected Context context;
    protected Drawable background = null;
    protected PopupWindow popup = null;
    protected WindowManager windowManager = null;

    /**
     * The interceptor gets this object, so it can reach the popup fields. The context must be able
     * to return the service named by keys[2], or windowManager is left null.
     */
    public BasePopup(Context context) {
        this.context = context;
        this.popup = new PopupWindow(context);
        this.popup.setTouchInterceptor(new PopupTouchListener(this));
        this.windowManager = (WindowManager) context.getSystemService(keys[2]);
    }

    /**
     * XORs each char in place with one of five masks picked by its index modulo 5, then interns
     * the result. For example, index 7 gives 7 % 5 = 2 and uses mask '#'. The caller's array is
     * changed, not copied.
     */
    private static String confuse1(char[] input) {
        char[] data = input;
        int len = data.length;
        for (int i = 0; len > i; i++) {
            char ch = data[i];
            char mask;
            switch (i % 5) {
                case 0:
                    mask = '/';
                    break;
                case 1:
                    mask = 'r';
                    break;
                case 2:
                    mask = '#';
                    break;
                case 3:
                    mask = 'N';
                    break;
                default:
                    mask = '5';
                    break;
            }
            data[i] = (char) (ch ^ mask);
        }
        return (new String(data)).intern();
    }

    /**
     * Only a one-char input gets an extra XOR with '5' at this step; longer inputs pass through
     * unchanged to confuse1.
     */
    private static char[] prepareChars0(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) ('5' ^ chars[0]);
        }
        return chars;
    }

    /**
     * Call this only after setContentView or setContentViewResource, otherwise it throws.
     * onPrepare runs first so a subclass can still set the background before it is applied.
     */
    protected void prepareWindow() {
        if (contentView == null) {
            throw new IllegalStateException(keys[1]);
        }
        onPrepare();
        if (background == null) {
            // With no background set, an empty BitmapDrawable is installed instead. When
            // AppSettings.skipFlag is set, the null background replaces it right away.
            popup.setBackgroundDrawable(new BitmapDrawable());
            if (AppSettings.skipFlag) {
                popup.setBackgroundDrawable(background);
            }
        } else {
            popup.setBackgroundDrawable(background);
        }
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setContentView(contentView);
    }

    /**
     * The layout is inflated with a null root, so it is not attached to any parent. Any layout
     * params the root element needs from a parent are not applied here.
     */
    public void setContentViewResource(int res) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(keys[0]);
        setContentView(inflater.inflate(res, null));
    }

    public void setContentView(View view) {
        contentView = view;
        popup.setContentView(contentView);
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
    }

    /**
     * Empty hook that prepareWindow calls before it sets the background, size and touch flags.
     */
    protected void onPrepare() {
    }

    /**
     * Build.VERSION.SDK is a string and is parsed to an int. Below JELLY_BEAN a
     * DelayedDismissRunnable thread handles the dismissal and the method returns, unless skipFlag
     * lets it fall through to the direct dismiss as well.
     */
    public void dismiss() {
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.JELLY_BEAN) {
            new Thread(new DelayedDismissRunnable(this)).start();
            if (!AppSettings.skipFlag) {
                return;
            }
        }
        if (this.popup != null) {
            this.popup.dismiss();
        }
    }

    protected void onDismiss() {
    }
}
