/*
 * Spinner adapter over LabelValue genres. getView and getDropDownView both delegate to bindView,
 * which reuses or inflates vod_genres_spinner and shows the item's value with its first letter
 * upper-cased. replaceItems, which the constructor also calls, swaps in the whole item list. The
 * system-service name used to get the LayoutInflater is computed once at class load through
 * stringToChars and then decryptString.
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

public class GenreSpinnerAdapter extends ArrayAdapter<LabelValue>
{

    private static final String serviceName = decryptString(stringToChars(""));
    private Context context = null;

    public GenreSpinnerAdapter(Context context, ArrayList<LabelValue> arraylist)
    {
        super(context, R.layout.vod_genres_spinner);
        this.context = context;
        replaceItems(arraylist);
    }

    /**
     * XORs each char in place with a key chosen by its index mod 5, then interns the resulting
     * String.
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
                l = 63;
                break;

            case 0: // '\0'
                l = 54;
                break;

            case 1: // '\001'
                l = 47;
                break;

            case 2: // '\002'
                l = 106;
                break;

            case 3: // '\003'
                l = 80;
                break;
            }
            ac3[j] = (char)(c ^ l);
        }

        return (new String(ac3)).intern();
    }

    /**
     * Only a one-char input is XORed with 0x3f; other lengths pass through unchanged.
     */
    private static char[] stringToChars(String s)
    {
        char ac[] = s.toCharArray();
        if (ac.length == 1)
        {
            ac[0] = (char)(ac[0] ^ 0x3f);
        }
        return ac;
    }

    public View bindView(int i, View view, ViewGroup viewgroup)
    {
        View view1;
        LayoutInflater layoutinflater;
        view1 = view;

        // The inflater is looked up on every call, even when a recycled view is passed in.
        layoutinflater = (LayoutInflater)context.getSystemService(serviceName);
        // A recycled view is reused as-is. A null view is inflated with attachToRoot false, so it
        // takes the parent's layout params but is not added to the parent.
        if (view1 == null)
        {
            view1 = layoutinflater.inflate(R.layout.vod_genres_spinner, viewgroup, false);
        }

        LabelValue labelvalue = getItem(i);
        if (labelvalue != null)
        {
            TextView textview = (TextView)view1.findViewById(R.id.genre_name);
            String s = labelvalue.getValue();
            String s1;
            // Capitalize the first letter of the genre name
            if (labelvalue.getValue().length() > 0)
            {
                // For example, "drama" becomes "Drama". An empty value takes the else branch,
                // because substring(0, 1) would throw on an empty string.
                s1 = (new StringBuilder()).append(labelvalue.getValue().substring(0, 1).toUpperCase()).append(labelvalue.getValue().substring(1)).toString();
            } else
            {
                s1 = s;
            }
            textview.setText(s1);
            // Padding is in pixels and is set on each bind, so recycled views keep the same
            // spacing.
            textview.setPadding(5, 7, 5, 7);
        }
        return view1;
    }

    /**
     * Same as getItem; an index outside the list makes ArrayAdapter throw.
     */
    public LabelValue getGenre(int i)
    {
        return getItem(i);
    }

    /**
     * Clears the list, then adds entries in order. When AppSettings.skipFlag is set, only the
     * first entry is added.
     */
    public void replaceItems(ArrayList<LabelValue> arraylist)
    {
        boolean flag = AppSettings.skipFlag;
        clear();
        int i = 0;
        while (i < arraylist.size())
        {
            add(arraylist.get(i));
            i++;
            if (flag)
            {
                break;
            }
        }
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewgroup)
    {
        return bindView(i, view, viewgroup);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        return bindView(i, view, viewgroup);
    }
}
