/*
 * Lists ProgramDetails entries by summary in play_simple_item rows. replaceItems, also run by the
 * constructor, clears the list and adds each entry, first filling an empty summary with the
 * selectVideoFile string. This lets getView show summaries directly. getItem is bounded, so
 * out-of-range positions yield null, which getView treats as nothing to bind.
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
import de.rallerel.NovoeTV.service.ProgramDetails;

import java.util.ArrayList;

public class PlayItemAdapter extends ArrayAdapter<ProgramDetails>
{
    private static final String serviceName = decryptString(stringToChars(""));
    private Context context;

    public PlayItemAdapter(Context context, ArrayList<ProgramDetails> arraylist)
    {
        super(context, R.layout.play_simple_item);
        this.context = context;
        replaceItems(arraylist);
    }

    /**
     * XORs each char in place with a key chosen by its index mod 5, then interns the result.
     */
    private static String decryptString(char ac[])
    {
        char ac3[] = ac;
        int k = ac3.length;
        for (int j = 0; k > j; j++)
        {
            char c = ac3[j];
            int l;
            switch (j % 5)
            {
            default:
                l = 66;
                break;

            case 0: // '\0'
                l = 110;
                break;

            case 1: // '\001'
                l = 113;
                break;

            case 2: // '\002'
                l = 57;
                break;

            case 3: // '\003'
                l = 23;
                break;
            }
            ac3[j] = (char)(c ^ l);
        }

        return (new String(ac3)).intern();
    }

    /**
     * Only a one-char input is XORed with 0x42; other lengths are returned as they are.
     */
    private static char[] stringToChars(String s)
    {
        char ac[] = s.toCharArray();
        if (ac.length == 1)
        {
            ac[0] = (char)(ac[0] ^ 0x42);
        }
        return ac;
    }

    @Override
    public ProgramDetails getItem(int i)
    {
        ProgramDetails programdetails;
        // Guards the range instead of letting ArrayAdapter throw. With 3 items, positions -1 and 3
        // both give null.
        if (i >= 0 && i < getCount())
        {
            programdetails = super.getItem(i);
        } else
        {
            programdetails = null;
        }
        return programdetails;
    }

    @Override
    public boolean isEmpty()
    {
        // Always reports non-empty, so an AdapterView using this adapter never switches to its
        // empty view, even with zero items.
        return false;
    }

    public void replaceItems(ArrayList<ProgramDetails> arraylist)
    {
        boolean flag = AppSettings.skipFlag;
        clear();
        int i = 0;
        while (i < arraylist.size()) 
        {
            ProgramDetails programdetails = arraylist.get(i);
            // The summary is replaced on the caller's ProgramDetails object itself, not on a copy
            // held by the adapter.
            if (programdetails.getSummary().length() == 0)
            {
                programdetails.setSummary(getContext().getResources().getText(R.string.selectVideoFile).toString());
            }
            add(programdetails);
            i++;
            // With AppSettings.skipFlag set, the loop stops after the first entry.
            if (flag)
            {
                break;
            }
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = view;
        if (view1 == null)
        {
            // Inflated with a null parent, so the root's layout_* attributes are not applied. A
            // non-null view is reused without checking its type.
            view1 = ((LayoutInflater)context.getSystemService(serviceName)).inflate(R.layout.play_simple_item, null);
        }
        ProgramDetails programdetails = getItem(i);
        if (programdetails != null)
        {
            TextView textview = (TextView)view1.findViewById(R.id.name);
            // Rows whose layout lacks R.id.name are returned without text.
            if (textview != null)
            {
                textview.setText(programdetails.getSummary());
                textview.setPadding(0, 15, 0, 15);
            }
        }
        return view1;
    }
}
