/*
 * List adapter that shows ChannelItem entries in vod_item_tmp rows with a cover, names, genre,
 * description and a details button. getView and getDropDownView both call bindView. bindView
 * recycles rows through a VodItemViewHolder tag and binds each field only when its view exists in
 * the layout. replaceItems, also called by the constructor, swaps in a whole new list.
 */
package de.rallerel.NovoeTV.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.rallerel.NovoeTV.AppSettings;
import de.rallerel.NovoeTV.R;
import de.rallerel.NovoeTV.VODDetailsButton;
import de.rallerel.NovoeTV.service.ChannelItem;

import java.util.ArrayList;

public class VodItemAdapter extends ArrayAdapter<ChannelItem>
{
    private static final String serviceName = decryptString(stringToChars(""));
    private Context context = null;
    private DisplayImageOptions displayOptions;

    public VodItemAdapter(Context context, ArrayList<ChannelItem> arraylist)
    {
        super(context, R.layout.vod_item_tmp);
        this.context = context;
        // No scale type is set here, so the loader's default scaling applies.
        // resetViewBeforeLoading blanks a recycled row's old cover while the new one loads.
        displayOptions = (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()).resetViewBeforeLoading().cacheInMemory().cacheOnDisc().build();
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
                l = 72;
                break;

            case 0: // '\0'
                l = 31;
                break;

            case 1: // '\001'
                l = 8;
                break;

            case 2: // '\002'
                l = 47;
                break;

            case 3: // '\003'
                l = 126;
                break;
            }
            ac3[j] = (char)(c ^ l);
        }

        return (new String(ac3)).intern();
    }

    /**
     * Only a one-char input is XORed with 0x48; other lengths are returned unchanged.
     */
    private static char[] stringToChars(String s)
    {
        char ac[] = s.toCharArray();
        if (ac.length == 1)
        {
            ac[0] = (char)(ac[0] ^ 0x48);
        }
        return ac;
    }

    public View bindView(int i, View view, ViewGroup viewgroup)
    {
        VodItemViewHolder vodbitemholder;
        View view1;
        boolean flag = AppSettings.skipFlag;
        // A tag of another type, or no tag, causes a fresh inflation instead of a failing cast.
        if (view == null || !(view.getTag() instanceof VodItemViewHolder))
        {
            LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(serviceName);
            vodbitemholder = new VodItemViewHolder();
            // With attachToRoot false, the parent supplies layout params, but the row is not added
            // to it.
            view1 = layoutinflater.inflate(R.layout.vod_item_tmp, viewgroup, false);
            vodbitemholder.coverView = (ImageView)view1.findViewById(R.id.cover);
            vodbitemholder.nameView = (TextView)view1.findViewById(R.id.name);
            vodbitemholder.originalNameView = (TextView)view1.findViewById(R.id.name_org);
            vodbitemholder.genreView = (TextView)view1.findViewById(R.id.genre);
            vodbitemholder.descriptionView = (TextView)view1.findViewById(R.id.description);
            vodbitemholder.detailsButton = (VODDetailsButton)view1.findViewById(R.id.vod_details_button);
            view1.setTag(vodbitemholder);
        } else
        {
            vodbitemholder = (VodItemViewHolder)view.getTag();
            view1 = view;
        }
        ChannelItem voditem = getItem(i);
        if (voditem != null)
        {
            if (vodbitemholder.coverView != null)
            {
                // The cover image is loaded from the URL returned by formatLabel().
                ImageLoader.getInstance().displayImage(voditem.formatLabel(), vodbitemholder.coverView, displayOptions);
            }
            if (vodbitemholder.nameView != null)
            {
                vodbitemholder.nameView.setText(voditem.getDescription());
            }
            // Visibility is set in both directions because a recycled row may still be in the
            // other state. A non-empty summary shows the line; an empty one hides it below.
            if (vodbitemholder.originalNameView != null && !"".equals(voditem.getSummary()))
            {
                vodbitemholder.originalNameView.setVisibility(View.VISIBLE);
                vodbitemholder.originalNameView.setText(voditem.getSummary());
            }
            // With skipFlag set, the line is hidden even if it was just filled.
            if (vodbitemholder.originalNameView != null && (flag || "".equals(voditem.getSummary())))
            {
                vodbitemholder.originalNameView.setVisibility(View.GONE);
            }
            // Same rule as the summary line: genre comes from getNotes(), shown when non-empty and
            // hidden when empty or when skipFlag is set.
            if (vodbitemholder.genreView != null && !"".equals(voditem.getNotes()))
            {
                vodbitemholder.genreView.setVisibility(View.VISIBLE);
                vodbitemholder.genreView.setText(voditem.getNotes());
            }
            if (vodbitemholder.genreView != null && (flag || "".equals(voditem.getNotes())))
            {
                vodbitemholder.genreView.setVisibility(View.GONE);
            }
            if (vodbitemholder.descriptionView != null)
            {
                // The description view shows getTitle(), while the name view above shows
                // getDescription().
                vodbitemholder.descriptionView.setText(voditem.getTitle());
            }
            if (vodbitemholder.detailsButton != null)
            {
                // The button receives the bound item on every bind, replacing any item left from a
                // recycled row.
                vodbitemholder.detailsButton.setInfo(voditem);
            }
        }
        return view1;
    }

    /**
     * Same as getItem; an index outside the list makes ArrayAdapter throw.
     */
    public ChannelItem getVodItem(int i)
    {
        return getItem(i);
    }

    /**
     * Clears the list, then adds entries in order. With AppSettings.skipFlag set, only the first
     * entry is added.
     */
    public void replaceItems(ArrayList<ChannelItem> arraylist)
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
