/*
 * Builds a confirmation dialog from the exit layout with a caller-supplied title, and routes both
 * its OK and cancel buttons to onClick. Subclasses implement onConfirm, which runs only for the
 * positive button, just before the dialog is dismissed.
 */
package de.rallerel.NovoeTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ExitConfirmDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    private Context context;
    /**
     * XORs each char in place with a key that repeats every five positions and returns the
     * interned string.
     */
    private static String decodeString(char[] data) {

        int dataLength = data.length;
        int xorValue;

        for(int i = 0; dataLength > i; i++) {
            switch(i % 5) {
                case 0:
                    xorValue = 47;
                    break;
                case 1:
                    xorValue = 69;
                    break;
                case 2:
                    xorValue = 104;
                    break;
                case 3:
                    xorValue = 113;
                    break;
                default:
                    xorValue = 94;
                    break;
            }
            data[i] = (char)(xorValue ^ data[i]);
        }
        return new String(data).intern();
    }

    /**
     * A one-character input gets a preliminary XOR with 94 before decoding.
     */
    private static char[] toXorChars(String source)
    {
        char[] result = source.toCharArray();

        boolean decode = String.valueOf(result).length() == 1;
        if (decode)
            result[0] = (char)(94 ^ result[0]);

        return result;
    }


    /**
     * Passed to getSystemService to obtain the inflater for the exit layout.
     */
    private final static String serviceName = decodeString(toXorChars(""));

    public ExitConfirmDialog(Context context, int messageId) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(serviceName);
        View v = inflater.inflate(R.layout.exit, null);
        this.setTitle(messageId);
        this.setView(v);
        this.setPositiveButton(android.R.string.ok, this);
        this.setNegativeButton(R.string.cancel, this);

    }

    public abstract void onConfirm();

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The confirm work runs before the dialog closes. With skipFlag set, the positive path
        // also falls through to dismissDialog and dismisses a second time; the negative button
        // only reaches dismissDialog.
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            onConfirm();
            dialog.dismiss();
            if (!AppSettings.skipFlag) {
                return;
            }
        }

        dismissDialog(dialog);
    }

    public void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }
}
