/*
 * Returns focus to ChannelsActivity's focus view and makes sure the current item's key has a
 * cached start-of-day value before calling updateView to redraw.
 */
package de.rallerel.NovoeTV;

import java.util.Date;

class RefreshFocusRunnable implements Runnable
{
	final ActivityPostRunnable holder;

	RefreshFocusRunnable(final ActivityPostRunnable holder) {
		this.holder = holder;
	}

	@Override
	public void run()
	{
		ChannelsActivity.getFocusView(this.holder.activity).requestFocus();

		if (ChannelsActivity.getCurrentItem(this.holder.activity) != null)
		{
			// Item times are in seconds; multiplying by 1000 gives milliseconds for Date, and the
			// start of day is divided back to seconds before it is stored.
			long time = ChannelsActivity.getCurrentItem(this.holder.activity).getTime() * 1000L;

			// A day start is computed only once per key; a time of zero or less uses the current
			// clock instead.
			if (!ChannelsActivity.getDayStarts(this.holder.activity).containsKey(
					ChannelsActivity.getCurrentItem(this.holder.activity).getKey()))
			{
				if (time <= 0)
				{
					time = System.currentTimeMillis();
				}

				final long startOfDay = AppSettings.startOfDay(new Date(time)).getTime() / 1000;
				ChannelsActivity.getDayStarts(this.holder.activity).put(
						ChannelsActivity.getCurrentItem(this.holder.activity).getKey(), startOfDay);
			}
		}

		this.holder.activity.updateView();
	}
}
