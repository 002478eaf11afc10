package de.rallerel.NovoeTV;

import android.content.Context;

/** Back on the VOD screen asks before leaving; OK leaves the screen. */
class ExitDialog2 extends ExitConfirmDialog
{
    final VODActivity vodActivity;

    ExitDialog2(VODActivity vodactivity, Context context)
    {
        super(context, R.string.exit);
        vodActivity = vodactivity;
    }

    @Override
    public void onConfirm()
    {
        vodActivity.finish();
    }
}
