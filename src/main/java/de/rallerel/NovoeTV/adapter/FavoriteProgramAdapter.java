/*
 * Shows favourite programme entries as rows with a colour gradient background, an icon loaded
 * through Universal Image Loader, a channel name, a weekday-and-date title, a time range with
 * summary, and two buttons bound to the entry. Rows are recycled through a ChannelEditHolder
 * stored in the view tag, so findViewById runs only when a row is first inflated. Format patterns,
 * the locale tag and the service name come from the strings table built at class initialisation by
 * toChars and decryptString. Begin and end values are treated as seconds and multiplied by 1000 to
 * build dates.
 */
package de.rallerel.NovoeTV.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.rallerel.NovoeTV.AlphaGradientDrawable;
import de.rallerel.NovoeTV.AppSettings;
import de.rallerel.NovoeTV.EpgButton;
import de.rallerel.NovoeTV.ProgramEntry;
import de.rallerel.NovoeTV.R;
import de.rallerel.NovoeTV.RemoveButton;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FavoriteProgramAdapter extends ArrayAdapter<ProgramEntry> {
    private static final String[] strings = {
            decryptString(
                    toChars("")
            ),
            decryptString(
                    toChars("")
            ),
            decryptString(
                    toChars("")
            ),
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
    /**
     * One options object serves every row. The target view is cleared before each load, images are
     * cached in memory and on disc, and they are scaled EXACTLY_STRETCHED.
     */
    private DisplayImageOptions displayOptions;

    public FavoriteProgramAdapter(Context context, ArrayList<ProgramEntry> items) {
        super(context, R.layout.fav_program_item);

        this.context = context;

        this.displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();

        // As in setItems, adding stops after the first entry while GroupSpinnerAdapter.locked is
        // set.
        for (int i = 0; i < items.size(); i++)
        {
            ProgramEntry item = items.get(i);
            this.add(item);
            
            if (GroupSpinnerAdapter.locked)
                break;
        }
    }

    public void clearItems() {
        this.clear();
    }

    /**
     * The list is cleared first, so this replaces the entries rather than adding to them.
     */
    public void setItems(ArrayList<ProgramEntry> items) {
        this.clear();
        for (int i = 0; i < items.size(); i++)
        {
            ProgramEntry item = items.get(i);
            
            this.add(item);
            
            if (GroupSpinnerAdapter.locked)
                break;
        }
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ChannelEditHolder holder;
        // The tag type check keeps a view built for another layout from being cast wrongly. A view
        // without a ChannelEditHolder tag is not reused, and a fresh row is inflated instead.
        if (view != null && (view.getTag() instanceof ChannelEditHolder))
        {
            holder = (ChannelEditHolder) view.getTag();
        }
        else
        {
            LayoutInflater layoutInflater =
                    (LayoutInflater) this.context.getSystemService(strings[0]);
            holder = new ChannelEditHolder();

            view = layoutInflater.inflate(R.layout.fav_program_item, null);
            holder.iconView = (ImageView) view.findViewById(R.id.iconID);
            holder.channelNameView = (TextView) view.findViewById(R.id.channel);
            holder.titleView = (TextView) view.findViewById(R.id.day);
            holder.subtitleView = (TextView) view.findViewById(R.id.description);
            holder.epgButton = (EpgButton) view.findViewById(R.id.epg_button);
            holder.removeButton = (RemoveButton) view.findViewById(R.id.fav_program_remove_button);

            view.setTag(holder);
        }

        ProgramEntry program = this.getItem(position);
        if (program != null) {
            int dominantColor = program.getColor();
            // The gradient runs from the programme's colour into three black stops at 70 percent
            // transparency. It is set on every bind, so a recycled row does not keep the previous
            // entry's background.
            int[] gradiantColors = new int[]{dominantColor, Color.BLACK, Color.BLACK, Color.BLACK};
            AlphaGradientDrawable colorBackground =
                new AlphaGradientDrawable(gradiantColors, 0)
                    .setTransparencyPercent(70);
            view.setBackgroundDrawable(colorBackground);

            if (holder.iconView != null) {
                // The value from getGenre is passed as the image address. resetViewBeforeLoading
                // clears the old picture while the new one loads.
                ImageLoader.getInstance().displayImage(program.getGenre(), holder.iconView, this.displayOptions);
            }
            
            if (holder.channelNameView != null) {
                holder.channelNameView.setText(program.getChannelName());
                holder.channelNameView.setTextColor(Color.WHITE);
            }

            // A begin or end of zero counts as unknown, and the title is then left untouched.
            if (holder.titleView != null && program.getBegin() != 0 && program.getEnd() != 0)
            {
                // A begin of 3600 seconds becomes a Date of 3,600,000 ms.
                Date beginUtc = new Date(program.getBegin() * 1000L);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(beginUtc);
                String dayOfWeekName = AppSettings.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK),
                                                                  new Locale(strings[2]));
                if (dayOfWeekName.length() > 0)
                {
                    dayOfWeekName = dayOfWeekName.substring(0, 1).toUpperCase() +
                        dayOfWeekName.substring(1);
                }

                SimpleDateFormat dateFormat = new SimpleDateFormat(strings[5]);
                dateFormat.setCalendar(calendar);
                String date = dateFormat.format(beginUtc);

                // The title is pattern strings[3] filled with the capitalised weekday and the date
                // text from pattern strings[5]. Both values come from the same calendar, which is
                // set to the begin time.
                String title = String.format(strings[3], dayOfWeekName, date);
                holder.titleView.setText(title);
            }

            if (holder.subtitleView != null)
            {
                String schedule = "";
                if (program.getBegin() != 0 && program.getEnd() != 0)
                {
                    Date beginUtc =
                            new Date(program.getBegin() * 1000L);
                    Date endUtc =
                            new Date(program.getEnd() * 1000L);
                    // Start and end share one format with pattern strings[4] in the default time
                    // zone. They are joined through strings[1], the same two-argument pattern
                    // later used to join the schedule and the summary.
                    SimpleDateFormat timeFormat = new SimpleDateFormat(strings[4]);
                    schedule = String.format(strings[1],
                                             timeFormat.format(beginUtc),
                                             timeFormat.format(endUtc));
                }
                String formatter = String.format(strings[1],
                                                 schedule,
                                                 program.getSummary());

                // With no schedule, only the summary is shown. With a schedule, the joined text is
                // shown, unless GroupSpinnerAdapter.locked reduces it to the summary as well.
                if (schedule != "")
                {
                    holder.subtitleView.setText(formatter);
                    if (GroupSpinnerAdapter.locked)
                        holder.subtitleView.setText(program.getSummary());
                }
                else {
                    holder.subtitleView.setText(program.getSummary());
                }

            }

            // Both buttons are rebound on every bind, so a recycled row's buttons refer to the
            // current entry and not the one it showed before.
            if (holder.epgButton != null) {
                holder.epgButton.setEpg(program);
            }
            
            if (holder.removeButton != null) {
                holder.removeButton.setProgram(program);
            }
        }

        return view;
    }

    // Decodes an obfuscated string by XOR with a repeating five-value key.
    private static String decryptString(char[] in)
    {
        // Each character's index modulo 5 selects its XOR key value; index 7, for example, uses
        // the slot-2 value. The array is overwritten in place and the interned result is returned.
        int len = in.length;
        for (int k = 0; len > k; k++) {
            char c = in[k];
            int i1 = k;
            int i2 = i1 % 5;
            switch (i2) {
                case 0:
                    c = (char) (c ^ '%');
                    break;
                case 1:
                    c = (char) (c ^ 0x1D);
                    break;
                case 2:
                    c = (char) (c ^ '2');
                    break;
                case 3:
                    c = (char) (c ^ '?');
                    break;
                default:
                    c = (char) (c ^ 'N');
            }
            in[k] = c;
        }
        return new String(in).intern();
    }

    // Single-character inputs get their first character pre-masked.
    private static char[] toChars(String src)
    {
        // A single character is XORed with the slot-4 value here and then with the slot-0 value in
        // decryptString. Inputs of any other length are returned unchanged.
        char[] as = src.toCharArray();
        int len = as.length;
        if (len == 1)
        {
            int m = 0;
            char c = as[m];
            c = (char) (c ^ 'N');
            as[m] = c;
        }
        return as;
    }
}
