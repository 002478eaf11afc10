/*
 * Handles a dialog button for the parental code prompt. It reads the password field from the given
 * view and adds the trimmed text to the shared StringBuilder. It then either shows a toast that
 * the code is empty or stores the code and the channel id on ChannelsActivity and restarts
 * playback.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

class ParentalCodeClickListener implements DialogInterface.OnClickListener
{
	final ChannelsActivity activity;
	final View view;
	final StringBuilder input;
	final NovoeTVChannel channel;

	ParentalCodeClickListener(final ChannelsActivity activity, final View view,
			final StringBuilder input, final NovoeTVChannel channel) {
		this.activity = activity;
		this.view = view;
		this.input = input;
		this.channel = channel;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int button)
	{
		final EditText input_text = (EditText) this.view.findViewById(R.id.password);

		// Appends rather than replaces, so earlier builder contents stay in front; existing "12"
		// plus typed "34" gives "1234".
		this.input.append(input_text.getText().toString().trim());

		// The toast appears only when the builder is still empty, for example a blank or
		// whitespace-only entry and no prior contents.
		if (this.input.toString().equals(""))
		{
			AppSettings.showTextToast(this.activity,
					this.activity.getResources().getString(R.string.parental_code_empty), Toast.LENGTH_LONG);
		}
		else
		{
			ChannelsActivity.setParentalCode(this.activity, this.input.toString());
			ChannelsActivity.setParentalChannelId(this.activity, this.channel.getChannelId());

			// Restarts the activity's current channel, list and index; the channel field supplies
			// only the id.
			this.activity.startChannel(ChannelsActivity.getCurrentChannel(this.activity), ChannelsActivity.getCurrentList(this.activity),
					ChannelsActivity.getCurrentIndex(this.activity));
		}
	}
}
