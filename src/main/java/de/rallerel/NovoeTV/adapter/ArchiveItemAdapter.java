/*
 * Shows one archive day's programmes as list rows, each with a start time and a title. The current
 * programme is highlighted, and programmes that have already begun carry a marker. loadPrograms
 * rebuilds both the adapter's items and a position-to-start-time map. Programmes are identified by
 * start time throughout, so lookups by id, the stored item ids and setCurrentProgram all compare
 * start times. Colours, formats and system names come from a string table decoded when the class
 * loads.
 */
package de.rallerel.NovoeTV.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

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

public class ArchiveItemAdapter extends ArrayAdapter<NovoeTVProgram> {

	/**
	 * Roles of the entries, as used below: 0 to 2 are row colours, 3 the date pattern, 4 the
	 * formats' time zone id, 5 the time pattern, 6 a system feature name, 7 the inflater's service
	 * name.
	 */
	private static final String[] strings;
	
	static {
		strings = new String[]{
			xorDecode(toXorChars("")),  // [0]
			xorDecode(toXorChars("")),  // [1]
			xorDecode(toXorChars("")),  // [2]
			xorDecode(toXorChars("")),  // [3]
			xorDecode(toXorChars("")),  // [4]
			xorDecode(toXorChars("")),  // [5]
			xorDecode(toXorChars("")),  // [6]
			xorDecode(toXorChars("")),  // [7]			
		};
	}

	private Context context;
	/**
	 * Compared by reference in getView, so it must be an item of the current list;
	 * setCurrentProgram picks it from the list.
	 */
	private NovoeTVProgram currentProgram;
	/**
	 * The device's default zone, taken at construction; its offset is added to start times before
	 * formatting.
	 */
	private TimeZone timeZone;
	private SimpleDateFormat timeFormat;
	private Calendar calendar;
	private SimpleDateFormat dateFormat;
	private int highlightColor;
	private int recordingColor;
	private int altColor;
	private int selectedPosition;
	private boolean hideRecordInfo;
	/**
	 * Maps position to start time in seconds; rebuilt on every load.
	 */
	private HashMap<Integer, Long> programIds;

	public ArchiveItemAdapter(Context context,ArrayList<NovoeTVProgram> entries){
		// The adapter starts empty; loadPrograms adds the items at the end of the constructor.
		super(context, R.layout.program_item);

		this.context = context;

		// Zum Errechnen der Programm Tag - Unterscheidung
		calendar = new GregorianCalendar(TimeZone.getTimeZone(strings[4]));

		// The formats use the zone named by strings[4], not the device zone.
		timeFormat = new SimpleDateFormat(strings[5]);
		timeFormat.setTimeZone(TimeZone.getTimeZone(strings[4]));
		dateFormat = new SimpleDateFormat(strings[3]);
		dateFormat.setCalendar(calendar);

		// Zeitzone
		timeZone = TimeZone.getDefault();

		currentProgram = null;



		// Liste nun mit den Daten fuellen
		loadPrograms(entries);
	}

	/**
	 * Decodes in place with a key that repeats every five characters, then interns the result so
	 * equal strings share one instance.
	 */
	private static String xorDecode(char[] chars)
	{
		int xoring;
		for (int i = 0, len = chars.length; len > i; i++)
		{
			switch (i % 5)
			{
			case 0:
				xoring = 57;
				break;
			case 1:
				xoring = 126;
				break;
			case 2:
				xoring = 50;
				break;
			case 3:
				xoring = 92;
				break;
			default:
				xoring = 1;
				break;
			}
			chars[i] = (char)(chars[i] ^ xoring);
		}
		return new String(chars).intern();
	}

	private static char[] toXorChars(String strValue)
	{
		char[] chars = new char[strValue.length()];
		strValue.getChars(0, chars.length, chars, 0);
		if (chars.length == 1)
		{
			chars[0] ^= 1;
		}
		return chars;
	}

	/**
	 * Linear scan that returns the first row whose start and end both match, or -1 if none does.
	 */
	public int findPosition(int startTime, int endTime) {
		int position = -1;
		for (int i = 0; i < getCount(); i++) {
			NovoeTVProgram current = getItem(i);
			if ((current.getStartTime() == startTime) && (current.getEndTime() == endTime))	{
				position = i;
				break;
			}
		}
		return position;

	}
	/**
	 * Start and end are both inclusive, so at a boundary the earlier row wins: with rows 100–200
	 * and 200–300, time 200 returns the first. Returns null if no row covers the time.
	 */
	public NovoeTVProgram findProgramAt(long time) {
		NovoeTVProgram result = null;
		for (int i = 0; i < getCount(); i++) {
			if ((getItem(i).getStartTime() > time) || (getItem(i).getEndTime() < time))
				continue;
			result = getItem(i);
			break;
		}
		return result;
	}

	
	public void clearSelection() {
		selectedPosition = -1;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void putItemId(int index, long id) {
		programIds.put(index, id);
	}

	/**
	 * The position must have been stored by loadPrograms or putItemId; otherwise get returns null
	 * and unboxing throws NullPointerException.
	 */
	public long getStoredItemId(int position) {
		return programIds.get(position).longValue();
	}

	public void loadProgramsFromService(ChannelData data) {
		loadPrograms(data.getSchedule());
	}


	/**
	 * clear runs first so that map keys equal adapter positions. Color.parseColor throws
	 * IllegalArgumentException for an unknown colour string.
	 */
	public void loadPrograms(ArrayList<NovoeTVProgram> programList) {
		clear();
		programIds = new HashMap<Integer, Long>();
		hideRecordInfo = false;
		selectedPosition = -1;
		recordingColor = Color.parseColor(strings[2]);
		altColor = Color.parseColor(strings[1]);
		highlightColor = Color.parseColor(strings[0]);

		for (int i = 0; i < programList.size(); i++) {
			NovoeTVProgram dvrProgram = programList.get(i);
			 add(dvrProgram);
			 // The start time also serves as the row's id.
			 putItemId(i, dvrProgram.getStartTime());
		}
	}


	public void setHideRecordInfo(boolean hideRecordInfo) {
		this.hideRecordInfo = hideRecordInfo;
	}


	/**
	 * Ids are start times; returns the first matching position, or -1.
	 */
	public int findPositionById(int programId) {
		int position = -1;
		for (int i = 0; i < getCount(); i++) {
			int searchProgramId = getItem(i).getStartTime();
			if (searchProgramId == programId) {
				position = i;
				break;
			}
		}
		return position;
	}

	public NovoeTVProgram findProgramById(long programId) {
		NovoeTVProgram result = null;
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getStartTime() != programId)
				continue;
			result = getItem(i);
			break;
		}
		return result;
	}
	public void clearCurrentProgram() {
		currentProgram = null;
	}


	/**
	 * Clears first, so a start time that matches no row leaves no highlight.
	 */
	public void setCurrentProgram(long programStart) {
		clearCurrentProgram();
		for (int i = 0; i < getCount(); i++) {
			NovoeTVProgram dvrProgram = getItem(i);
			if (dvrProgram.getStartTime() != programStart) 
				continue;
			currentProgram = dvrProgram;
			break;
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		ArchiveItemHolder holder;
		// A recycled view is reused only when its tag is this holder type; any other view gets a
		// fresh inflate.
		if ((convertView == null) || !(convertView.getTag() instanceof ArchiveItemHolder)) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(strings[7]);
			holder = new ArchiveItemHolder();
			convertView = inflater.inflate(R.layout.archive_item, null);
			holder.recordInfoView = convertView.findViewById(R.id.program_rec_info);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			holder.descriptionView = (TextView)convertView.findViewById(R.id.description);
			convertView.setTag(holder);
		} else {
			holder = (ArchiveItemHolder)convertView.getTag();
		}
		NovoeTVProgram listEntry = getItem(position);
		if (listEntry == null) {
			return convertView;
		}
		// On devices that have the feature named by strings[6], the text is forced to white.
		if (context.getPackageManager().hasSystemFeature(strings[6])) {
			if (holder.timeView  != null)  {
				holder.timeView.setTextColor(Color.WHITE);
			}
			if (holder.descriptionView  != null)  {
				holder.descriptionView.setTextColor(Color.WHITE);
			}
		}
		// Aktuelles Programm hervorheben.
		convertView.setBackgroundColor(Color.TRANSPARENT);
		// The background was reset just above because a recycled row may still carry an earlier
		// highlight.
		if(currentProgram!=null){
			if(listEntry == currentProgram){
				convertView.setBackgroundColor(highlightColor);
			}
		}
		
		if (holder.recordInfoView != null) {
			if (hideRecordInfo) {
				holder.recordInfoView.setVisibility(View.INVISIBLE);
			} else {
				Date todayTime = new Date(System.currentTimeMillis());
				int timeGMTOffset = TimeZone.getDefault().getOffset(todayTime.getTime());
				long programStart = (System.currentTimeMillis() + timeGMTOffset) / 1000;
				// A row is marked once the current time in seconds passes its start, so programmes
				// still to come stay unmarked.
				if (((System.currentTimeMillis() / 1000) > listEntry.getStartTime())){
					holder.recordInfoView.setVisibility(View.VISIBLE);
					holder.recordInfoView.setBackgroundColor(recordingColor);
				} else {
					holder.recordInfoView.setVisibility(View.INVISIBLE);
				}
			}
		}

		// Formatieren des Listeneintrages.
		Date todayTime = new Date(System.currentTimeMillis());
		int timeGMTOffset = timeZone.getOffset(todayTime.getTime());

		// Di Uhrzeit hinzufuegen.
		if (holder.timeView != null) {
			// 1000L makes the product long; an int start time such as 1,700,000,000 times an int
			// 1000 would overflow. The zone's current offset is then added, e.g. a 3600 s start
			// with a two-hour offset gives 3,600,000 + 7,200,000 ms.
			long timeMillis = (listEntry.getStartTime() * 1000L);
			Date listDate = new Date(timeMillis + timeGMTOffset);
			holder.timeView.setText(timeFormat.format(listDate));
		}

		if (holder.descriptionView != null) {
			holder.descriptionView.setText(listEntry.getName());
		}
		return convertView;
	}

}
