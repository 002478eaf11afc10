/*
 * Builds a dialog of radio buttons, one per aspect option, inside the stream_server layout's
 * servers group. Each option's id, child position and Integer tag hold the same number, and each
 * button gets a RadioFocusListener and a RadioClickListener. applyAspectAt resolves a position to
 * that button's tag and hands it, with the stored player, to the subclass's onAspectPreview.
 * setAspectIndex and getPlayer expose this step and the player to the rest of the package.
 */
package de.rallerel.NovoeTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.rallerel.NovoeTV.service.DialogAction;

public abstract class AspectRatioDialog extends AlertDialog.Builder
        implements DialogInterface.OnClickListener {
    private Context context;
    private DialogAction player;
    private View content;
    private RadioGroup aspectGroup;

    /**
     * Turns the array into a string by XORing each char in place with a five-value key chosen by
     * index modulo 5, then returns the interned result.
     */
    private static String decodeString(char[] data) {

        int dataLength = data.length;
        int xorValue;

        for(int i = 0; dataLength > i; i++) {
            switch(i % 5) {
                case 0:
                    xorValue = 36;
                    break;
                case 1:
                    xorValue = 43;
                    break;
                case 2:
                    xorValue = 85;
                    break;
                case 3:
                    xorValue = 75;
                    break;
                default:
                    xorValue = 56;
                    break;
            }
            data[i] = (char)(xorValue ^ data[i]);
        }
        return new String(data).intern();
    }

    /**
     * Only a one-character source gets an extra XOR with 56 before decodeString processes it.
     */
    private static char[] toXorChars(String source)
    {
        char[] result = source.toCharArray();

        boolean decode = String.valueOf(result).length() == 1;
        if (decode)
            result[0] = (char)(56 ^ result[0]);

        return result;
    }


    /**
     * Index 0 is the service name used to get the LayoutInflater; indexes 2 and 1 are the labels
     * of options 4 and 5.
     */
    private static final String[] constants = new String[] {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };

    public AspectRatioDialog(Context context, DialogAction player, int selected) {
        super(context);
        this.context = context;
        this.player = player;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(constants[0]);

        this.content = inflater.inflate(R.layout.stream_server, null);
        setCancelable(true);
        setTitle(R.string.aspect_ratio);
        setView(this.content);
        this.aspectGroup = (RadioGroup) this.content.findViewById(R.id.servers);
        // Options are added in id order 0 to 6, so each button's child position equals its id; the
        // selection code below and applyAspectAt rely on that.
        addOption(0, Integer.valueOf(0), this.context.getResources().getString(R.string.surface_best_fit));
        addOption(1, Integer.valueOf(1), this.context.getResources().getString(R.string.surface_fit_horizontal));
        addOption(2, Integer.valueOf(2), this.context.getResources().getString(R.string.surface_fit_vertical));
        addOption(3, Integer.valueOf(3), this.context.getResources().getString(R.string.surface_fill));
        addOption(4, Integer.valueOf(4), constants[2]);
        addOption(5, Integer.valueOf(5), constants[1]);
        addOption(6, Integer.valueOf(6), this.context.getResources().getString(R.string.surface_original));
        this.aspectGroup.clearCheck();
        // selected is used as a child position here and as an id in check(); the two agree because
        // ids equal positions. For example, selected 2 picks the fit-vertical button. An
        // out-of-range value gives null here and skips the manual check.
        RadioButton def = (RadioButton) this.aspectGroup.getChildAt(selected);
        if (def != null) {
            def.setChecked(true);
            def.setSelected(true);
        }
        this.aspectGroup.check(selected);
    }

    public RadioButton addOption(int id, Integer tag, String label) {
        RadioButton rb = new RadioButton(this.context);

        // The id is set before the button is added, so check() can find it by id.
        rb.setId(id);
        this.aspectGroup.addView(rb);
        rb.setText(label);
        rb.setTag(tag);
        if (rb != null) {
            rb.setOnFocusChangeListener(new RadioFocusListener(this, rb));
            rb.setOnClickListener(new RadioClickListener(this, rb));
        }
        return rb;
    }

    private void applyAspectAt(int index) {
        RadioButton rb = (RadioButton) this.aspectGroup.getChildAt(index);
        if (rb != null) {
            // The tag is unboxed to int for onAspectPreview; a position with no button does
            // nothing.
            Integer value = (Integer) rb.getTag();
            onAspectPreview(this.player, value);
        }
    }



    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dismissDialog(dialog);
    }

    public void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    public abstract void onAspectSelected(DialogAction player, int aspectMode);

    /**
     * Called by applyAspectAt with the tag value of the button at the given position.
     */
    public abstract void onAspectPreview(DialogAction player, int aspectMode);


    static DialogAction getPlayer(AspectRatioDialog dialog) {
        return dialog.player;
    }


    static void setAspectIndex(AspectRatioDialog dlg, int index) {
        dlg.applyAspectAt(index);
    }
}
