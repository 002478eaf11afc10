/*
 * Lists NovoeTVProgram entries as program_item rows showing a start time, a name, a duration and a
 * seek bar for a position inside the program. setPrograms, or setSchedule, refills the list and
 * resets per-list state, including startTimes, which is keyed by row index. putStartTime later
 * moves a row's position, and getView reads that position to set the bar progress and the begin
 * label. Row views cache their children in a ProgramViewHolder kept as the view tag. getDateFormat
 * and getCalendar hand the same formatter and calendar that getView mutates to other code in the
 * package.
 */
package de.rallerel.NovoeTV.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.rallerel.NovoeTV.ArchivePlayButton;
import de.rallerel.NovoeTV.FavoriteProgramButton;
import de.rallerel.NovoeTV.R;
import de.rallerel.NovoeTV.service.ChannelData;
import de.rallerel.NovoeTV.service.NovoeTVProgram;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public class ProgramListAdapter extends ArrayAdapter<NovoeTVProgram> {
    /**
     * Index 3 names a time zone, 2 and 4 are SimpleDateFormat patterns, 0 and 1 go to
     * Color.parseColor, 5 to getSystemService and 6 to hasSystemFeature. Index 7 is the text left
     * in the begin and end labels when no computed value replaces it.
     */
    private static final String[] strings = new String[]{decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars(""))};
    private Context context;
    /**
     * getView resets its time for each row it formats, so a value read through getCalendar
     * reflects the last row bound.
     */
    private Calendar calendar;
    private SimpleDateFormat timeFormat;
    /**
     * Captured once at construction; its offset at the current instant is added to start times
     * before formatting.
     */
    private TimeZone timeZone;
    private SimpleDateFormat dateFormat;
    /**
     * -1 means no active row; only clearActive, setActivePosition and setPrograms write it.
     */
    private int activePosition;
    private int recordedColor;
    private int liveColor;
    /**
     * When true, rows are not clickable and getView hides the bar, both time labels and both
     * buttons.
     */
    private boolean compact;
    /**
     * Maps row index, not program id, to a position in seconds inside that row's program;
     * setPrograms seeds each entry with the program's own start, which gives progress 0.
     */
    private HashMap<Integer, Long> startTimes;

    public ProgramListAdapter(Context context, ArrayList<NovoeTVProgram> programs) {
        super(context, R.layout.program_item);
        this.context = context;
        // Both the calendar and timeFormat get the strings[3] zone, and dateFormat formats through
        // that same calendar, so all three read instants in one zone.
        calendar = new GregorianCalendar(TimeZone.getTimeZone(strings[3]));
        timeFormat = new SimpleDateFormat(strings[2]);
        timeFormat.setTimeZone(TimeZone.getTimeZone(strings[3]));
        dateFormat = new SimpleDateFormat(strings[4]);
        dateFormat.setCalendar(calendar);
        timeZone = TimeZone.getDefault();

        setPrograms(programs);
    }

    /**
     * Returns the live field rather than a new formatter, so changes made through it show in later
     * getView calls.
     */
    static SimpleDateFormat getDateFormat(ProgramListAdapter adapter) {
        return adapter.dateFormat;
    }

    static Calendar getCalendar(ProgramListAdapter adapter) {
        return adapter.calendar;
    }

    // Decodes an obfuscated string with a rotating XOR key.
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        return new String(chars).intern();
    }

    /**
     * A one-character input gets an extra XOR with 0x7b before decode runs.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x7b;
        }
        return chars;
    }

    /**
     * Both overrides follow compact, so in compact mode the list reports every row as disabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return !compact;
    }

    @Override
    public boolean isEnabled(int position) {
        return !compact;
    }

    /**
     * Returns the first row whose start and end both equal the arguments exactly, scanning from
     * row 0; with no match or an empty list it returns -1.
     */
    public int findIndex(int start, int end) {
        boolean bool = GroupSpinnerAdapter.locked;
        int result = -1;

        for (int i = 0; i < getCount(); i++) {
            // The item is used without a null check, so every row must hold a program.
            NovoeTVProgram program = getItem(i);
            int startTime = program.getStartTime();

            if (bool) {
                result = startTime;
                break;
            }

            if ((startTime == start) && (program.getEndTime() == end)) {
                return i;
            }

            if (bool) {
                break;
            }
        }

        return result;
    }

    public void clearActive() {
        activePosition = -1;
    }

    public void setActivePosition(int activePosition) {
        this.activePosition = activePosition;
    }

    /**
     * Overwrites the position stored for a row index, which getView reads on the next bind; e.g.
     * program start 1000 with a stored 1300 shows progress 300.
     */
    public void putStartTime(int ID, long startTime) {
        this.startTimes.put(ID, startTime);
    }

    /**
     * Replaces the rows with the channel's schedule and, through setPrograms, drops every position
     * set by putStartTime.
     */
    public void setSchedule(ChannelData data) {
        setPrograms(data.getSchedule());
    }

    /**
     * Clears the rows, then resets startTimes, compact, activePosition and both colours before
     * re-adding, so earlier positions and compact mode do not carry over. Row i gets startTimes[i]
     * set to its program's start, and locked stops the loop after the first program.
     */
    public void setPrograms(ArrayList<NovoeTVProgram> programs) {
        boolean bool = GroupSpinnerAdapter.locked;
        clear();

        startTimes = new HashMap<>();
        compact = false;
        activePosition = -1;
        recordedColor = Color.parseColor(strings[0]);
        liveColor = Color.parseColor(strings[1]);

        for (int i = 0; i < programs.size(); i++) {
            NovoeTVProgram program = programs.get(i);
            add(program);
            putStartTime(i, program.getStartTime());

            if (bool) {
                break;
            }
        }
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * The Long is unboxed, so the ID must already have an entry from setPrograms or putStartTime;
     * a missing key throws NullPointerException.
     */
    public long getStartTime(int ID) {
        return startTimes.get(ID);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean bool = GroupSpinnerAdapter.locked;
        NovoeTVProgram program = getItem(position);

        ProgramViewHolder holder;
        // A recycled view is reused only when its tag is a ProgramViewHolder; otherwise a fresh
        // row is inflated and the old view is dropped.
        if ((convertView == null) || (!(convertView.getTag() instanceof ProgramViewHolder))) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(strings[5]);

            holder = new ProgramViewHolder();

            // With a null parent the row's root layout parameters are not resolved against the
            // list.
            convertView = inflater.inflate(R.layout.program_item, null);

            holder.recInfo = convertView.findViewById(R.id.program_rec_info);

            holder.rewindBar = ((SeekBar) convertView.findViewById(R.id.RewindBar));
            holder.icon = ((ImageView) convertView.findViewById(R.id.icon));

            holder.timeLabel = ((TextView) convertView.findViewById(R.id.time));
            holder.description = ((TextView) convertView.findViewById(R.id.description));

            holder.beginTime = ((TextView) convertView.findViewById(R.id.begin));
            // Uses the same id as icon, so icon and playButton refer to one view, and that view
            // must be an ArchivePlayButton for the cast to pass.
            holder.playButton = ((ArchivePlayButton) convertView.findViewById(R.id.icon));
            holder.favoriteButton = ((FavoriteProgramButton) convertView.findViewById(R.id.fav_program_button));
            holder.endTime = ((TextView) convertView.findViewById(R.id.end));
            convertView.setTag(holder);
        } else {
            holder = (ProgramViewHolder) convertView.getTag();
        }

        if (program != null) {
            // Start and end are in seconds, as every Date below multiplies by 1000L; e.g. 3600 to
            // 5400 gives a length of 1800.
            long length = program.getEndTime() - program.getStartTime();

            visibilitySet:
            {
                // Compact hides each child that exists and leaves the block; otherwise all of them
                // are made visible, which also undoes compact hiding left on a recycled view.
                if (this.compact) {
                    if (holder.rewindBar != null) {
                        holder.rewindBar.setVisibility(View.GONE);
                    }
                    if (holder.beginTime != null) {
                        holder.beginTime.setVisibility(View.GONE);
                    }
                    if (holder.endTime != null) {
                        holder.endTime.setVisibility(View.GONE);
                    }

                    if (holder.playButton != null) {
                        holder.playButton.setVisibility(View.GONE);
                    }

                    if (holder.favoriteButton == null) {
                        break visibilitySet;
                    }
                    holder.favoriteButton.setVisibility(View.GONE);
                    if (!bool) {
                        break visibilitySet;
                    }
                }
                if (holder.rewindBar != null) {
                    holder.rewindBar.setVisibility(View.VISIBLE);
                }
                if (holder.beginTime != null) {
                    holder.beginTime.setVisibility(View.VISIBLE);
                }
                if (holder.endTime != null) {
                    holder.endTime.setVisibility(View.VISIBLE);
                }

                if (holder.playButton != null) {
                    holder.playButton.setVisibility(View.VISIBLE);
                }

                if (holder.favoriteButton != null) {
                    holder.favoriteButton.setVisibility(View.VISIBLE);
                }
            }
            // Only when the device reports the feature named by strings[6] do the four labels turn
            // white; otherwise their colour is left untouched, including on recycled views.
            if (context.getPackageManager().hasSystemFeature(strings[6])) {
                if (holder.timeLabel != null) {
                    holder.timeLabel.setTextColor(Color.WHITE);
                }
                if (holder.description != null) {
                    holder.description.setTextColor(Color.WHITE);
                }
                if (holder.beginTime != null) {
                    holder.beginTime.setTextColor(Color.WHITE);
                }
                if (holder.endTime != null) {
                    holder.endTime.setTextColor(Color.WHITE);
                }
            }
            Date nowDate = new Date(System.currentTimeMillis());
            // The device zone's offset in milliseconds at this instant, e.g. 3600000 for one hour
            // ahead.
            int timezoneDelta = timeZone.getOffset(nowDate.getTime());

            if (holder.timeLabel != null) {
                // Adds that offset before timeFormat formats in the strings[3] zone; e.g. start
                // 3600 with offset 3600000 gives Date(7200000).
                nowDate = new Date(1000L * program.getStartTime() + timezoneDelta);
                holder.timeLabel.setText(timeFormat.format(nowDate));
            }

            if (holder.description != null) {
                holder.description.setText(program.getName());
            }
            if (holder.beginTime != null) {
                // Starts as the strings[7] text; the rewind-bar block replaces it when the program
                // has a positive length.
                holder.beginTime.setText(strings[7]);
            }

            if (holder.playButton != null) {
                holder.playButton.setProgram(program);
                holder.playButton.setPosition(position);
                holder.playButton.setOnLongClickListener(
                        new NoOpLongClickListener(this));
            }

            if (holder.favoriteButton != null) {
                holder.favoriteButton.setProgram(program);
            }
            if (holder.endTime != null) {
                // The duration is formatted as if it were an instant, e.g. length 1800 becomes
                // Date(1800000) through dateFormat; a zero or negative length shows strings[7].
                if (length > 0L) {
                    nowDate = new Date(1000L * length);
                    calendar.setTime(nowDate);
                    holder.endTime.setText(dateFormat.format(nowDate));
                    if (bool) {
                        holder.endTime.setText(strings[7]);
                    }
                } else {
                    holder.endTime.setText(strings[7]);
                }
            }
            if (holder.rewindBar != null) {
                if (length > 0L) {
                    // Bar units are seconds: max is the length and progress is the stored position
                    // minus the start, e.g. 1300 - 1000 = 300 of 1800. Both values are cast to
                    // int.
                    holder.rewindBar.setMax((int) length);

                    int startTime = (int) (getStartTime(position) - program.getStartTime());
                    holder.rewindBar.setProgress(startTime);
                    if (holder.beginTime != null) {
                        nowDate = new Date(1000L * startTime);
                        calendar.setTime(nowDate);
                        // Sets the shared calendar again after changing its time, so elapsed
                        // seconds are formatted the same way as the duration.
                        dateFormat.setCalendar(calendar);

                        if (holder.beginTime != null) {
                            holder.beginTime.setText(dateFormat.format(nowDate));
                        }
                    }

                    if (bool) {
                        holder.rewindBar.setMax(0);
                        holder.rewindBar.setProgress(0);
                    }
                } else {
                    // A zero max and zero progress leave an empty bar for programs without a
                    // positive length.
                    holder.rewindBar.setMax(0);
                    holder.rewindBar.setProgress(0);
                }

                // A new listener on each bind carries this row's begin label, play button and
                // program, so a recycled bar reports to the current row's views.
                holder.rewindBar.setOnSeekBarChangeListener(
                        new ProgressChangeListener(this, holder.beginTime, holder.playButton, program));
            }
        }

        return convertView;
    }
}
