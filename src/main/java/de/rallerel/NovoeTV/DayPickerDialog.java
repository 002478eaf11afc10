/*
 * An AlertDialog that lists days, from today back roughly thirty days, for the user to pick one.
 * onCreate inflates the layout, installs an empty DayAdapter and a click listener, then calls
 * populateDays to fill the adapter. setTimestamp stores a new timestamp and refills the list. The
 * static accessors give the listener the ListView and a way to store the chosen date, which
 * getSelectedDate later returns. A timestamp of -1 means unset, and no days are listed while it
 * holds.
 */
package de.rallerel.NovoeTV;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import de.rallerel.NovoeTV.adapter.DayAdapter;

import java.util.ArrayList;
import java.util.Date;

public class DayPickerDialog
  extends AlertDialog
{
  /**
   * A value of -1 marks the timestamp as unset, and populateDays adds nothing while it holds.
   */
  private long timestamp;
  
  public DayPickerDialog(Context context, long timestamp) {
    super(context);
    this.daysList = null;
    this.timestamp = timestamp;
    this.dirty = false;
  }
  /**
   * The service name passed to getSystemService in onCreate, built once at class load by the XOR
   * helpers below.
   */
  private static final String layoutInflaterService = decodeChars(toXorChars(
        ""));
  /**
   * This constructor leaves the timestamp at -1, so no days appear until setTimestamp is called.
   */
  public DayPickerDialog(Context context, int theme) {
    super(context, theme);
    this.dirty = false;
    this.timestamp = -1L;
    this.daysList = null;
  }
  /**
   * dirty starts false in both constructors, and nothing in this class sets it true. The
   * package-level static accessors let other classes read the list and store the selected date;
   * setSelectedDate returns the date it stored.
   */
  boolean dirty; private ListView daysList; private Date selectedDate; static ListView getDaysList(DayPickerDialog dialog) {
    return dialog.daysList;
  } static Date setSelectedDate(DayPickerDialog dialog, Date date) {
    dialog.selectedDate = date; return date;
  }
  private void populateDays() {
    boolean skipFlag = AppSettings.skipFlag;
    if (this.timestamp != -1L) {
      // Both bounds come from AppSettings.toDate in seconds; the lower one starts 2592000 s (30
      // days) before now. The loop steps back 86400 s per entry and includes the lower bound, so
      // if toDate yields the same time of day for both bounds, the list holds 31 dates with today
      // first.
      long epochSecond = AppSettings.toDate(System.currentTimeMillis() / 1000L).getTime() / 1000L;
      long monthAgo = AppSettings.toDate(System.currentTimeMillis() / 1000L - 2592000L).getTime() / 1000L;
      ArrayList<Date> daysList = new ArrayList<Date>();
      while (epochSecond >= monthAgo) {
        daysList.add(new Date(epochSecond * 1000L));
        epochSecond -= 86400L;
        if (skipFlag)
          return; 
        if (skipFlag) {
          break;
        }
      } 
      // The adapter's date list is replaced as a whole, and notifyDataSetChanged makes the
      // ListView redraw with it.
      DayAdapter adapter = (DayAdapter)this.daysList.getAdapter();
      if (adapter != null) {
        adapter.setDates(daysList);
        adapter.notifyDataSetChanged();
      } 
    } 
  }
  
  /**
   * Each character is XORed in place with a key character chosen by its index mod 5, so the passed
   * array is modified. The result is returned as an interned String.
   */
  private static String decodeChars(char[] paramArrayOfchar) {
    for (int index = 0, length = paramArrayOfchar.length; length > index; index++) {
      char c = paramArrayOfchar[index];
      
      switch (index % 5) {
        case 0:
          c = 'z';
          break;
        case 1:
          c = 'N';
          break;
        case 2:
          c = 'p';
          break;
        case 3:
          c = 'K';
          break;
        
        default:
          c = '4';
          break;
      } 
      
      paramArrayOfchar[index] = (char)(c ^ paramArrayOfchar[index]);
    } 
    return (new String(paramArrayOfchar)).intern();
  }
  
  /**
   * Only a one-character input gets an extra XOR with 0x34 before decoding; longer input passes
   * through unchanged.
   */
  private static char[] toXorChars(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1)
      arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x34); 
    return arrayOfChar;
  }
  
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    populateDays();
  }
  
  public Date getSelectedDate() {
    return this.selectedDate;
  }
  
  public boolean isDirty() {
    return this.dirty;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The view, title and window feature are set before super.onCreate, because AlertDialog
    // installs its content there and a window feature must be requested before the content is set.
    LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(layoutInflaterService);
    View view = layoutInflater.inflate(R.layout.rewind_days_of_week, null);
    setView(view);
    setCancelable(true);
    setTitle(R.string.selectDay);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // The ListView is looked up only after super.onCreate. It gets an empty adapter that
    // populateDays then fills.
    this.daysList = (ListView)view.findViewById(R.id.days);
    this.daysList.setAdapter(new DayAdapter(getContext(), new ArrayList<Date>()));
    this.daysList.setOnItemClickListener(new SelectionItemClickListener(this));
    populateDays();
  }
}
