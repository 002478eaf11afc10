package de.rallerel.NovoeTV;

import android.content.Context;

/** Back on the favourite programmes screen: confirming the exit finishes the screen. */
class BackPressedDialog extends ExitConfirmDialog
{
    final FavoriteProgramsActivity activity;

    BackPressedDialog(FavoriteProgramsActivity activity, Context context)
    {
        super(context, R.string.exit);
        this.activity = activity;
    }

    @Override
    public void onConfirm()
    {
        activity.finish();
    }
}
