/*
 * Grid adapter for ChannelItem entries in vod_grid_item cells. Ordinary entries load their image
 * from formatLabel() through the Universal Image Loader and show getDescription() as the title.
 * Entries flagged isInactive() or isActive() get no image and show the previous- or next-page
 * label instead. Cells are recycled through a SimpleItemHolder stored in the view's tag.
 * AppSettings.skipFlag is read on each call and changes several branches.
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.rallerel.NovoeTV.AppSettings;
import de.rallerel.NovoeTV.R;
import de.rallerel.NovoeTV.service.ChannelItem;

import java.util.ArrayList;

public class VodGridAdapter extends ArrayAdapter<ChannelItem>
{
    private static final String serviceName = decryptString(stringToChars(""));
    private Context context;
    /**
     * Built once in the constructor. It resets the view before loading, caches in memory and on
     * disc, and stretches images exactly to the view size.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Both page labels are read from resources once, at construction.
     */
    private String nextPageText;
    private String prevPageText;

    public VodGridAdapter(Context context, ArrayList<ChannelItem> arraylist)
    {
        super(context, R.layout.vod_grid_item);
        boolean flag = AppSettings.skipFlag;
        int i = 0;
        this.context = context;
        prevPageText = context.getResources().getString(R.string.prev_page);
        nextPageText = context.getResources().getString(R.string.next_page);
        displayOptions = (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()).resetViewBeforeLoading().cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        // The adapter starts empty, so the items are added without a clear(). With skipFlag set,
        // only the first item is added.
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
                l = 7;
                break;

            case 0: // '\0'
                l = 82;
                break;

            case 1: // '\001'
                l = 77;
                break;

            case 2: // '\002'
                l = 49;
                break;

            case 3: // '\003'
                l = 86;
                break;
            }
            ac3[j] = (char)(c ^ l);
        }

        return (new String(ac3)).intern();
    }

    /**
     * Only a one-char input is XORed with 7; other lengths pass through unchanged.
     */
    private static char[] stringToChars(String s)
    {
        char ac[] = s.toCharArray();
        if (ac.length == 1)
        {
            ac[0] = (char)(ac[0] ^ 7);
        }
        return ac;
    }

    public void clearItems()
    {
        clear();
    }

    /**
     * Copies the current items, in order, into a new list; the items themselves are shared, not
     * copied. With skipFlag set, the loop never runs and the list is empty.
     */
    public ArrayList<ChannelItem> getItemsSnapshot()
    {
        boolean flag = AppSettings.skipFlag;
        ArrayList arraylist = new ArrayList();
        int i = 0;
        while (i < getCount() && !flag) 
        {
            arraylist.add(getItem(i));
            i++;
            if (flag)
            {
                break;
            }
        }
        return arraylist;
    }

    @Override
    public int getCount()
    {
        return super.getCount();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        SimpleItemHolder simpleitemholder;
        ChannelItem voditem;
        boolean flag = AppSettings.skipFlag;
        // The view type it returns is discarded; every cell uses the same layout.
        getItemViewType(i);
        // A missing tag or one of another type causes a fresh inflation instead of a
        // ClassCastException on the cast below.
        if (view == null || !(view.getTag() instanceof SimpleItemHolder))
        {
            LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(serviceName);
            simpleitemholder = new SimpleItemHolder();
            view = layoutinflater.inflate(R.layout.vod_grid_item, null);
            simpleitemholder.iconView = (ImageView)view.findViewById(R.id.cover);
            simpleitemholder.titleView = (TextView)view.findViewById(R.id.title);
            simpleitemholder.subtitleView = (TextView)view.findViewById(R.id.genre);
            view.setTag(simpleitemholder);
        } else
        {
            simpleitemholder = (SimpleItemHolder)view.getTag();
        }
        voditem = getItem(i);
        if (voditem != null)
        {
            if (simpleitemholder.iconView != null)
            {
                if (voditem.isInactive() || voditem.isActive())
                {
                    // Cleared explicitly because a recycled cell may still hold an earlier cover.
                    simpleitemholder.iconView.setImageDrawable(null);
                } else
                {
                    // The load runs asynchronously. With skipFlag set, the drawable is cleared
                    // right after the load is requested.
                    ImageLoader.getInstance().displayImage(voditem.formatLabel(), simpleitemholder.iconView, displayOptions);
                    if (flag)
                    {
                        simpleitemholder.iconView.setImageDrawable(null);
                    }
                }
            }
            if (simpleitemholder.titleView != null)
            {
                if (!voditem.isInactive() && !voditem.isActive())
                {
                    simpleitemholder.titleView.setText(voditem.getDescription());
                }
                // Paging entries show the previous/next page label instead of a title
                if (voditem.isInactive() || voditem.isActive() || flag)
                {
                    // isInactive wins, so an entry flagged both ways shows the previous-page
                    // label. With skipFlag set, the next-page text overwrites the label for
                    // inactive entries and the description for ordinary ones.
                    if (voditem.isInactive())
                    {
                        simpleitemholder.titleView.setText(prevPageText);
                        if (flag)
                        {
                            simpleitemholder.titleView.setText(nextPageText);
                        }
                    } else
                    {
                        simpleitemholder.titleView.setText(nextPageText);
                    }
                }
            }
            if (simpleitemholder.subtitleView != null)
            {
                // Notes go into the subtitle for every entry, paging entries included.
                simpleitemholder.subtitleView.setText(voditem.getNotes());
            }
        }
        return view;
    }

}
