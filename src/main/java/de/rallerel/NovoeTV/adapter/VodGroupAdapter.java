/*
 * Feeds a drop-down list in which setItems places two fixed entries first, with values
 * AppSettings.backToTvModeLabel and AppSettings.vodSearchLabel, followed by the caller's groups.
 * Both the closed view and the drop-down rows are built by createView. createView reuses a
 * SimpleViewHolder kept in the view tag and shows each entry's value, not its label. The labels of
 * the fixed entries and the inflater service name come from the strings table, filled at class
 * initialisation.
 */
package de.rallerel.NovoeTV.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.rallerel.NovoeTV.AppSettings;
import de.rallerel.NovoeTV.R;
import de.rallerel.NovoeTV.service.LabelValue;

import java.util.ArrayList;

public class VodGroupAdapter extends ArrayAdapter<LabelValue> {
    private static final String[] strings = {
            decryptString(
                    toChars("")
            ),
            decryptString(
                    toChars("")
            ),
            decryptString(
                    toChars("")
            )
    };
    private Context context;
    private boolean selected;

    public VodGroupAdapter(Context context, ArrayList<LabelValue> items) {
        super(context, R.layout.vod_groups);

        this.context = context;
        this.selected = false;
        
        this.setItems(items);
    }

    /**
     * A view whose tag is of another type is not reused. A new vod_groups row is inflated and its
     * holder is stored in the tag.
     */
    public View createView(int position, View view, ViewGroup parent) {
        SimpleViewHolder holder;
        if (view != null && (view.getTag() instanceof SimpleViewHolder))
        {
            holder = (SimpleViewHolder) view.getTag();
        }
        else
        {
            LayoutInflater layoutInflater =
                    (LayoutInflater) this.context.getSystemService(strings[0]);
            holder = new SimpleViewHolder();
            
            view = layoutInflater.inflate(R.layout.vod_groups, null);
            
            holder.textView = (TextView) view.findViewById(R.id.title);

            view.setTag(holder);
        }
        
        LabelValue program = this.getItem(position);
        if (program != null) {
            // The value, not the label, is displayed, so the two fixed entries show the
            // AppSettings texts.
            holder.textView.setText(program.getValue());
        }
        
        return view;
    }

    /**
     * Positions include the two fixed entries, so the caller's first group sits at position 2.
     */
    public LabelValue getItemAt(int position) {
        return this.getItem(position);
    }

    public void setItems(ArrayList<LabelValue> items) {
        // Clearing first stops the fixed entries from being added twice when setItems is called
        // again.
        this.clear();

        LabelValue item1 = new LabelValue();
        item1.setLabel(strings[2]);
        item1.setValue(AppSettings.backToTvModeLabel);
        this.add(item1);

        LabelValue item2 = new LabelValue();
        item2.setLabel(strings[1]);
        item2.setValue(AppSettings.vodSearchLabel);
        this.add(item2);
        
        for (int i = 0; i < items.size(); i++)
        {
            LabelValue program = items.get(i);
            this.add(program);
            
            // While GroupSpinnerAdapter.locked is set, only the first caller group is added after
            // the two fixed entries.
            if (GroupSpinnerAdapter.locked)
                break;
        }
    }
    
    public void setSelected(boolean selected)
    {
    	this.selected = selected;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return this.createView(position, view, parent);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return this.createView(position, view, parent);
    }

    // Decodes an obfuscated string by XOR with a repeating five-value key.
    private static String decryptString(char[] in)
    {
        // Each character is XORed with one of five key values chosen by its index modulo 5, so
        // index 5 wraps back to the slot-0 value.
        int len = in.length;
        for (int k = 0; len > k; k++)
        {
            char c = in[k];
            int i1 = k;
            int i2 = i1 % 5;
            switch(i2) {
                case 0:
                    c = (char) (c ^ 39);
                    break;
                case 1:
                    c = (char) (c ^ 'o');
                    break;
                case 2:
                    c = (char) (c ^ 'M');
                    break;
                case 3:
                    c = (char) (c ^ 'C');
                    break;
                default:
                    c = (char) (c ^ '<');
            }
            in[k] = c;
        }
        return new String(in).intern().intern();
    }

    // Single-character inputs get their first character pre-masked.
    private static char[] toChars(String src)
    {
        // A one-character input is XORed with the slot-4 value first, and decryptString then XORs
        // it with the slot-0 value.
        char[] as = src.toCharArray();
        int len = as.length;
        if (len == 1)
        {
            int m = 0;
            char c = as[m];
            c = (char) (c ^ '<');
            as[m] = c;
        }
        return as;
    }
}
