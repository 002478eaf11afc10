/*
 * Calls ChangeVideoSize(null) on ChannelsActivity for every touch event, including moves and
 * releases. It returns false, so the event is not consumed.
 */
package de.rallerel.NovoeTV;

import android.view.MotionEvent;
import android.view.View;

class VideoSizeTouchListener implements View.OnTouchListener
{
    final ChannelsActivity channelsActivity;

    VideoSizeTouchListener(ChannelsActivity channelsactivity)
    {
        channelsActivity = channelsactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        channelsActivity.ChangeVideoSize(null);
        return false;
    }
}
