package de.rallerel.NovoeTV;

import android.content.Context;

class ExitDialog extends ExitConfirmDialog
{
    final AboutActivity aboutActivity;

    ExitDialog(AboutActivity aboutactivity, Context context)
    {
        super(context, R.string.exit);
        aboutActivity = aboutactivity;
    }

    @Override
    public void onConfirm()
    {
        aboutActivity.finish();
    }
}
