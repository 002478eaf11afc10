/*
 * A confirmation with the exit text that finishes its owning activity when confirmed; the owner
 * can be any activity.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.content.Context;

/** Back on a screen asks before leaving; OK finishes the screen. */
class ExitDialog extends ExitConfirmDialog
{
    final Activity owner;

    ExitDialog(Activity owner, Context context)
    {
        super(context, R.string.exit);
        this.owner = owner;
    }

    @Override
    public void onConfirm()
    {
        owner.finish();
    }
}
