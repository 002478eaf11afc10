/*
 * Connects the activity's video surface lifecycle to whichever player is in use. For a LibVLC
 * player, changes of the surface attach the new Surface, and destruction detaches it. For other
 * player types except P2P, creation of the surface hands the holder to the MediaPlayer and starts
 * async preparation. The attached flag and stored Surface are kept on the activity, which lets
 * surfaceChanged tell a new Surface from a repeat callback.
 */
package de.rallerel.NovoeTV;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    static {
        // Both log strings are built once, when the class loads, and are kept for the life of the
        // process.
        String[] arrayOfString = new String[2];
        char[] arrayOfChar1 = "".toCharArray();
        if (arrayOfChar1.length == 1) {
            arrayOfChar1[0] = ((char) (0x59 ^ arrayOfChar1[0]));
        }
        arrayOfString[0] = xorDecode(arrayOfChar1);
        char[] arrayOfChar2 = "".toCharArray();
        if (arrayOfChar2.length == 1) {
            arrayOfChar2[0] = ((char) (0x59 ^ arrayOfChar2[0]));
        }
        arrayOfString[1] = xorDecode(arrayOfChar2);
        strings = arrayOfString;
    }

    final ChannelsActivity activity;
    /**
     * Element 1 is logged when a non-VLC surface is created; element 0 is prefixed to the error
     * text when prepareAsync fails.
     */
    private static final String[] strings;

    SurfaceCallback(ChannelsActivity paramChannelsActivity) {
        this.activity = paramChannelsActivity;
    }


    /**
     * Same scheme as the one used for the comparator's locale, with a different set of five
     * constants: each char is XORed by index modulo 5, the passed array is overwritten and the
     * result interned.
     */
    private static String xorDecode(char[] paramArrayOfChar) {
        int order = paramArrayOfChar.length;
        int i = 0;
        while (order > i) {
            int j = paramArrayOfChar[i];
            int xor;
            switch (i % 5) {
                case 0:
                    xor = 67;
                    break;
                case 1:
                    xor = 107;
                    break;
                case 2:
                    xor = 1;
                    break;
                case 3:
                    xor = 32;
                    break;
                default:
                    xor = 89;
            }
            paramArrayOfChar[i] = ((char) (j ^ xor));
            i += 1;
        }
        return new String(paramArrayOfChar).intern();
    }


    /**
     * handleSurfaceChange runs on every change, even when no LibVLC instance exists.
     */
    public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {
        ChannelsActivity.handleSurfaceChange(this.activity);
        if (ChannelsActivity.getLibVLC(this.activity) != null) {
            Surface localSurface = paramSurfaceHolder.getSurface();
            try {
                // Surfaces are compared by identity, so repeated callbacks with the same Surface
                // attach nothing again and send no message.
                boolean equal = ChannelsActivity.getSurface(this.activity) == localSurface;
                if (!equal) {
                    ChannelsActivity.setSurface(this.activity, localSurface);
                    ChannelsActivity.getLibVLC(this.activity).attachSurface(ChannelsActivity.getSurface(this.activity), this.activity);
                    ChannelsActivity.setSurfaceAttached(this.activity, true);
                    // ChannelsHandler handles message 4 by calling handleSurfaceAttached, so that
                    // work runs only after the attach has been recorded.
                    ChannelsActivity.getHandler(this.activity).sendEmptyMessage(4);
                }
                return;
            } catch (IllegalStateException e) {
                throw e;
            }
        }
    }

    public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
        PlayerType state = ChannelsActivity.getPlayerType(activity);
        PlayerType vlcState;
        try {
            vlcState = PlayerType.VLC;
        } catch (IllegalStateException e) {
            try {
                throw e;
            } catch (IllegalStateException e1) {
                throw e1;
            }
        }
        try {
            // VLC and P2P are left out here; for them nothing happens when the surface is created,
            // and LibVLC attaches in surfaceChanged.
            if ((state != vlcState) && (state != PlayerType.P2P) && (paramSurfaceHolder != null)) {
                ChannelsActivity.logMessage(this.activity, strings[1]);
                if (ChannelsActivity.getMediaPlayer(this.activity) != null) {
                    ChannelsActivity.getMediaPlayer(this.activity).setDisplay(paramSurfaceHolder);
                    // With an empty URL the display is set but nothing is prepared.
                    if (!ChannelsActivity.getMediaUrl(this.activity).equals("")) {
                        try {
                            ChannelsActivity.getMediaPlayer(this.activity).prepareAsync();
                        } catch (IllegalStateException e) {
                            // A player in the wrong state for prepareAsync is logged and the
                            // callback returns normally.
                            ChannelsActivity.logMessage(this.activity, strings[0] + e.getMessage());
                        }
                    }
                }
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
        PlayerType state = ChannelsActivity.getPlayerType(activity);
        PlayerType vlcState;
        try {
            vlcState = PlayerType.VLC;
        } catch (IllegalStateException e) {
            try {
                throw e;
            } catch (IllegalStateException e1) {
                throw e1;
            }
        }
        try {
            // Only a VLC player with a live LibVLC is detached; a MediaPlayer gets no call when
            // the surface goes away.
            if ((state == vlcState) && (ChannelsActivity.getLibVLC(this.activity) != null)) {
                // The stored Surface is cleared first, so the next surfaceChanged sees a new
                // Surface and attaches it again.
                ChannelsActivity.setSurface(this.activity, null);
                ChannelsActivity.getLibVLC(this.activity).detachSurface();
                ChannelsActivity.setSurfaceAttached(this.activity, false);
            }
        } catch (IllegalStateException e) {
            throw e;
        }

    }
}
