/*
 * A confirmation dialog for leaving: confirming sets result code 33 on its owner and then finishes
 * it.
 */
package de.rallerel.NovoeTV.service;

import android.content.Context;

import de.rallerel.NovoeTV.ExitConfirmDialog;
import de.rallerel.NovoeTV.R;

/** Back on the main screen asks before leaving; OK leaves as the menu's Exit does. */
class ExitDialog extends ExitConfirmDialog
{
    final NovoeTVActivity owner;

    ExitDialog(NovoeTVActivity owner, Context context)
    {
        super(context, R.string.exit);
        this.owner = owner;
    }

    @Override
    public void onConfirm()
    {
        // The result is set before finish, so the caller receives it.
        owner.setResult(33);
        owner.finish();
    }
}
