/*
 * Turns each Date item into a row showing a capitalised weekday name and a formatted date. The
 * constructor and setDates fill the backing list, and getView reads it back by position, inflating
 * the day layout only when no view is offered for reuse. The locale tag, date pattern and system
 * service name come from the strings table, built once at class initialisation by passing each
 * literal through toChars and then decryptString.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DayAdapter extends ArrayAdapter<Date> {
    /**
     * Index 0 is passed to new Locale for weekday names, index 1 is the date pattern, and index 2
     * is the name given to getSystemService.
     */
    private static final String[] strings = {
            decryptString(
                    toChars("")
            ),
            decryptString(
                    toChars("")
            ),
            decryptString(
                    toChars(""))};
    private Context context;

    public DayAdapter(Context context, ArrayList<Date> items) {
        super(context, R.layout.day);

        this.context = context;

        this.setDates(items);
    }

    public void setDates(ArrayList<Date> items) {
        // Clearing first makes each call replace the list rather than append to it. While
        // GroupSpinnerAdapter.locked is set, the loop stops after the first date, so only one row
        // is shown.
        this.clear();

        for (int i = 0; i < items.size(); i++)
        {
            Date item = items.get(i);
            this.add(item);
            
            if (GroupSpinnerAdapter.locked)
                break;
        }
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) this.context.getSystemService(strings[2]);
            view = layoutInflater.inflate(R.layout.day, null);
        }

        Date date = this.getItem(position);
        if (date != null) {
            TextView dayField = (TextView) view.findViewById(R.id.day);
            if (dayField != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                String dayOfWeekName = AppSettings.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK),
                                                                  new Locale(strings[0]));
                // Only the first character is upper-cased, so "monday" becomes "Monday". The
                // length check stops substring from throwing on an empty name.
                if (dayOfWeekName.length() > 0)
                {
                    dayOfWeekName = dayOfWeekName.substring(0, 1).toUpperCase() +
                        dayOfWeekName.substring(1);
                }
                dayField.setText(dayOfWeekName);
            }
            TextView dateField = (TextView) view.findViewById(R.id.date);
            if (dateField != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The format's calendar is swapped for a fresh default-zone instance set to this
                // date before the date is rendered with pattern strings[1].
                SimpleDateFormat dateFormat = new SimpleDateFormat(strings[1]);
                dateFormat.setCalendar(calendar);
                String dateText = dateFormat.format(date);
                dateField.setText(dateText);
            }
        }

        return view;
    }

    // Decodes an obfuscated string by XOR with a repeating five-value key.
    private static String decryptString(char[] in)
    {
        // Each character is XORed with a key value chosen by its index modulo 5, so a 7-character
        // input uses key slots 0,1,2,3,4,0,1. The array is overwritten in place.
        int len = in.length;
        for (int k = 0; len > k; k++)
        {
            char c = in[k];
            int i1 = k;
            int i2 = i1 % 5;
            switch (i2)
            {
                case 0:
                    c = (char) (c ^ 'J');
                    break;
                case 1:
                    c = (char) (c ^ '\020');
                    break;
                case 2:
                    c = (char) (c ^ '$');
                    break;
                case 3:
                    c = (char) (c ^ '\023');
                    break;
                default:
                    c = (char) (c ^ 'c');
            }
            in[k] = c;
        }
        return new String(in).intern().intern();
    }

    // Single-character inputs get their first character pre-masked.
    private static char[] toChars(String src)
    {
        // Only a one-character input is changed here: it is XORed with the slot-4 value, and
        // decryptString later XORs it with the slot-0 value.
        char[] as = src.toCharArray();
        int len = as.length;
        if (len == 1)
        {
            int m = 0;
            char c = as[m];
            c = (char) (c ^ 'c');

            as[m] = c;
        }
        return as;
    }
}
