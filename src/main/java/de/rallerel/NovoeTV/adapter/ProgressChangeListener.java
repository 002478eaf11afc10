/*
 * Handles a seek bar on an archive programme row: when the user drags it, the shown time and the
 * play button's archive time follow the bar. Formatting uses a calendar and date format owned by
 * the ProgramListAdapter and reached through its static getters, so every listener of that adapter
 * shares and changes them. The chosen start time is also written back to the adapter under the
 * button's position.
 */
package de.rallerel.NovoeTV.adapter;

import android.widget.SeekBar;
import android.widget.TextView;

import de.rallerel.NovoeTV.ArchivePlayButton;
import de.rallerel.NovoeTV.Logger;
import de.rallerel.NovoeTV.service.NovoeTVProgram;

import java.util.Date;

class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
	final ProgramListAdapter archiveController;
	final TextView timeView;
	final ArchivePlayButton playButton;
	final NovoeTVProgram program;
    /**
     * Log prefix, built once at class initialisation by toChars and decryptString.
     */
    private static final String prefix = decryptString(
toChars("")
);

	ProgressChangeListener(ProgramListAdapter parent, TextView view, ArchivePlayButton button, NovoeTVProgram program) {
		super();
		this.archiveController = parent;
		this.timeView = view;
		this.playButton = button;
		this.program = program;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags act here. Changes made in code through setProgress arrive with fromUser
		// false and are ignored.
		if (fromUser == true) {
			// The progress is read as seconds, so a value of 90 becomes a Date of 90,000 ms.
			Date progressDate = new Date(progress * 1000L);
			ProgramListAdapter
					.getCalendar(this.archiveController).setTime(
                            progressDate);
			ProgramListAdapter.getDateFormat(
					this.archiveController).setCalendar(
                    ProgramListAdapter.getCalendar(this.archiveController));
			if (this.timeView != null) {
				this.timeView.setText(ProgramListAdapter
						.getDateFormat(this.archiveController).format(
								progressDate));
			}
			
			if (this.playButton != null)
			{
				// The archive time is the programme start plus the progress, so a start of 1000
				// with a progress of 90 gives 1090. The same sum is stored in the adapter under
				// the button's position.
				this.playButton.setArchiveTime(this.program.getStartTime() + progress);
				Logger.info(ProgressChangeListener.prefix + this.playButton.getArchiveTime());
				this.archiveController.putStartTime(this.playButton.getPosition(), this.program.getStartTime() + progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

    // Decodes an obfuscated string by XOR with a repeating five-value key.
    private static String decryptString(char[] in)
    {
        // Each character's index modulo 5 selects its XOR key value, and the array is rewritten in
        // place.
        int len = in.length;
        for (int k = 0; len > k; k++)
        {
            char c = in[k];
            int i1 = k;
            int i2 = i1 % 5;
            switch(i2) {
                case 0:
                    c = (char) (c ^ '\001');
                    break;
                case 1:
                    c = (char) (c ^ '~');
                    break;
                case 2:
                    c = (char) (c ^ '\026');
                    break;
                case 3:
                    c = (char) (c ^ '<');
                    break;
                default:
                    c = (char) (c ^ '\007');
            }
            in[k] = c;
        }
        return new String(in).intern();
    }

    // Single-character inputs get their first character pre-masked.
    private static char[] toChars(String src)
    {
        // Only a one-character input is changed: it is XORed with the slot-4 value before
        // decryption.
        char[] as = src.toCharArray();
        int len = as.length;
        if (len == 1)
        {
            int m = 0;
            char c = as[m];
            c = (char) (c ^ '\007');
            as[m] = c;
        }
        return as;
    }
}
