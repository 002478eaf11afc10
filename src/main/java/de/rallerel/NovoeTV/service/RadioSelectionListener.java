/*
 * Maps a check change in the main screen's radio bar to a tab index on the owning activity, or to
 * opening its settings screen.
 */
package de.rallerel.NovoeTV.service;

import android.widget.RadioGroup;

import de.rallerel.NovoeTV.R;

/** Keeps the tabs in step with the radio bar of the main screen; Settings is a screen, not a tab. */
class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener
{
    final NovoeTVActivity owner;

    RadioSelectionListener(NovoeTVActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // About's index depends on VOD. With VOD it is tab 3, after Video; without it, About takes
        // index 2. Any other id does nothing.
        if (checkedId == R.id.btnLiveTV)
            owner.selectTab(0, true);
        else if (checkedId == R.id.btnFavPrograms)
            owner.selectTab(1, true);
        else if (checkedId == R.id.btnVideo)
            owner.selectTab(2, true);
        else if (checkedId == R.id.btnAbout)
            owner.selectTab(owner.service.isVodEnabled() ? 3 : 2, true);
        else if (checkedId == R.id.btnSettings)
            owner.openSettings();
    }
}
