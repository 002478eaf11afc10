package de.rallerel.NovoeTV;

import android.os.Message;

import org.videolan.vlc.util.WeakHandler;

class ChannelsHandler extends WeakHandler<ChannelsActivity> {
    public ChannelsHandler(ChannelsActivity paramChannelsActivity) {
        super(paramChannelsActivity);
    }


    public void handleMessage(Message paramMessage) {
        boolean enabledTemp = AppSettings.skipFlag;
        ChannelsActivity activity = ((ChannelsActivity) getOwner());
        if ((activity == null) || (paramMessage == null)) {
            return;
        }
        switch (paramMessage.what) {
            case 1:
                ChannelsActivity.refreshState(activity);
                if (enabledTemp) {
                    ChannelsActivity.refreshState(activity);
                    ChannelsActivity.handleSurfaceAttached(activity);
                }
                break;
            case 2:
                ChannelsActivity.updateState(activity, paramMessage.arg1 == 1);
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
