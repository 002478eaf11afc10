/*
 * Handles message code 2 by applying the accumulated seek: it clears the pending flag, reschedules
 * the update runnable one second later, seeks by the collected seconds and resets the seek state.
 */
package de.rallerel.NovoeTV;

import android.os.Handler;
import android.os.Message;

class SeekMessageCallback implements Handler.Callback
{
	final ChannelsActivity activity;

	SeekMessageCallback(final ChannelsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(final Message msg)
	{
		final ChannelsActivity a = this.activity;
		boolean result = false;

		switch (msg.what)
		{
			case 2: {
					ChannelsActivity.setSeekPending(a, false);

					if (ChannelsActivity.getUpdateRunnable(a) != null)
					{
						ChannelsActivity.getHandler(a).postDelayed(ChannelsActivity.getUpdateRunnable(a), 1000);
					}

					// Seconds become milliseconds, so 15 collected seconds seeks 15000 ms past
					// getCurrentPosition.
					a.seekTo(a.getCurrentPosition() + ChannelsActivity.getSeekSeconds(a) * 1000);
					ChannelsActivity.setSeekTimestamp(a, 0L);
					ChannelsActivity.setSeekSeconds(a, 0);

					result = true;
				}
				break;
		}

		// Other codes return false, so the Handler falls back to its own handleMessage.
		return result;
	}
}
