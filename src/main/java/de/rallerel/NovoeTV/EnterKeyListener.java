/*
 * Key listener that acts only on a released, uncanceled Enter key by reading the controller's
 * playback position and writing it straight back.
 */
package de.rallerel.NovoeTV;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener
{
	final PlaybackController host;

	EnterKeyListener(final PlaybackController host) {
		this.host = host;
	}

	@Override
	public boolean onKey(final View view, final int keyCode, final KeyEvent event)
	{
		boolean result = true;

		// Every other key or action returns false, so the view's default key handling still runs
		// for it.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP) &&
				!event.isCanceled())
		{
			final long position = this.host.getPosition();

			this.host.setPosition(position);
		}
		else
		{
			result = false;
		}

		return result;
	}
}
