/*
 * Dispatches messages for ChannelsActivity by their what code to the activity's static state and
 * surface helpers. The activity is reached through getOwner, and messages arriving after it is
 * gone are dropped.
 */
package de.rallerel.NovoeTV;

import android.os.Message;

import org.videolan.vlc.util.WeakHandler;

class ChannelsHandler extends WeakHandler<ChannelsActivity> {
    public ChannelsHandler(ChannelsActivity activity) {
        super(activity);
    }


    public void handleMessage(Message msg) {
        // The flag is read once before the switch, so all branches of one message see the same
        // value even if it changes meanwhile.
        boolean enabledTemp = AppSettings.skipFlag;
        ChannelsActivity activity = ((ChannelsActivity) getOwner());
        // A missing owner or a null message is ignored silently.
        if ((activity == null) || (msg == null)) {
            return;
        }
        // Code 4 calls only handleSurfaceAttached, which is what SurfaceCallback sends after
        // attaching a new surface; codes other than 1 to 4 do nothing.
        switch (msg.what) {
            case 1:
                ChannelsActivity.refreshState(activity);
                if (enabledTemp) {
                    ChannelsActivity.refreshState(activity);
                    ChannelsActivity.handleSurfaceAttached(activity);
                }
                break;
            case 2:
                // arg1 of 1 means true; any other value, including 0, means false.
                ChannelsActivity.updateState(activity, msg.arg1 == 1);
                if (enabledTemp) {
                    ChannelsActivity.refreshState(activity);
                    ChannelsActivity.refreshState(activity);
                    ChannelsActivity.handleSurfaceAttached(activity);
                }
                break;
            case 3:
                ChannelsActivity.refreshState(activity);
                if (enabledTemp) {
                    ChannelsActivity.handleSurfaceAttached(activity);
                }
                break;
            case 4:
                ChannelsActivity.handleSurfaceAttached(activity);
                break;
            default:
                break;
        }

    }
}
