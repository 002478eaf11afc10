/*
 * Fills a list with channel rows and non-clickable header rows, in one of three modes: plain
 * channels, channels grouped under a header per description, or program-guide entries grouped
 * under a header per weekday. Each fill method clears the list and then appends items through
 * addHeader or add. addHeader records the header's position in headerPositions, which
 * getItemViewType and isEnabled read to tell headers from channels. getView reuses one inflated
 * layout for both kinds and hides the widgets a row kind does not use. epgMode, set by the fill
 * method, decides whether the progress bar, guide button and favorite button show.
 */
package de.rallerel.NovoeTV.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.rallerel.NovoeTV.AlphaGradientDrawable;
import de.rallerel.NovoeTV.AppSettings;
import de.rallerel.NovoeTV.EpgButton;
import de.rallerel.NovoeTV.FavoriteButton;
import de.rallerel.NovoeTV.ProgramEntry;
import de.rallerel.NovoeTV.R;
import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.NovoeTVChannel;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

public class ChannelListAdapter extends ArrayAdapter<NovoeTVChannel> {

	private static final int TYPE_CHANNEL = 0;
	private static final int TYPE_HEADER = 1;
	private static final int TYPE_FOOTER = 2;
	/**
	 * Format patterns, a locale tag, a service name and separator texts used below, built once per
	 * class load through xorDecode and read by index.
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
		xorDecode(toXorChars("")),  // [8]
		xorDecode(toXorChars("")),  // [9]
		};
	}

	private Context context;
	private DisplayImageOptions imageOptions; 
	private TimeZone timeZone;
	private SimpleDateFormat shortTimeFormat;
	private SimpleDateFormat timeFormat;
	private SimpleDateFormat dateFormat;
	private boolean epgMode;
	private AlphaGradientDrawable itemBackground;
	private AlphaGradientDrawable separatorBackground;
	/**
	 * Positions of the header placeholder items; they must be cleared together with the items, or
	 * stale positions would mark channel rows as headers.
	 */
	private TreeSet<Integer> headerPositions = new TreeSet<Integer>();
	/**
	 * Recomputed on every clear from the stored settings index; true whenever that index is not
	 * zero.
	 */
	private boolean hideChannelNumbers = false;
	
	/**
	 * Formats and backgrounds are created once here and reused for every row; the initial items
	 * are shown in grouped mode.
	 */
	public ChannelListAdapter(Context context, ArrayList<NovoeTVChannel> items) {
		super(context, R.layout.channel_list_item);

		this.context = context;

		imageOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading()
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // scaling statt Crop
				.build();

		// Zeitzone.
		timeZone = TimeZone.getDefault();

		// Die Formate f√ºr das Datum und die Zeit.
		timeFormat = new SimpleDateFormat(strings[1]);
		// All three formats use the same fixed zone, so getView adds the device's current offset
		// to the times itself before formatting.
		timeFormat.setTimeZone(TimeZone.getTimeZone(strings[2]));
		shortTimeFormat = new SimpleDateFormat(strings[0]);
		shortTimeFormat.setTimeZone(TimeZone.getTimeZone(strings[2]));
		dateFormat = new SimpleDateFormat(strings[0]);
		dateFormat.setTimeZone(TimeZone.getTimeZone(strings[2]));

		// Der Hintergrund.
		itemBackground = new AlphaGradientDrawable(null,0);
		itemBackground.setCornerRadius(0);
		// The separator drawable is shared by every header row, so its colors and transparency
		// apply to all headers at once.
		separatorBackground = new AlphaGradientDrawable(null,0);
		separatorBackground.setCornerRadius(0);
		separatorBackground.setShape(GradientDrawable.RECTANGLE);
		separatorBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// Die Elemente setzen.
		setGroupedChannels(items);
	}
	
	/**
	 * Rebuilds a string by XOR-ing each char in place with one of five key values, chosen by the
	 * char's index modulo five, then interns the result.
	 */
	private static String xorDecode(char[] chars)
	{
		int xoring;
		for (int i = 0, len = chars.length; len > i; i++)
		{
			switch (i % 5)
			{
			case 0:
				xoring = 116;
				break;
			case 1:
				xoring = 126;
				break;
			case 2:
				xoring = 70;
				break;
			case 3:
				xoring = 120;
				break;
			default:
				xoring = 13;
				break;
			}
			chars[i] = (char)(chars[i] ^ xoring);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Copies the string into a new char array; a one-char string has its only char XOR-ed with 13
	 * first.
	 */
	private static char[] toXorChars(String strValue)
	{
		char[] chars = new char[strValue.length()];
		strValue.getChars(0, chars.length, chars, 0);
		if (chars.length == 1)
		{
			chars[0] ^= 13;
		}
		return chars;
	}
	
	/**
	 * Linear scan that skips header rows. It copies the program title and times from the given
	 * channel into the first stored channel with the same id, and returns that position, or -1 if
	 * none matches.
	 */
	public int updateChannel(NovoeTVChannel channel) {
		int position = -1;

		for (int i = 0; i < getCount(); i++) {
			if (getItemViewType(i) != TYPE_CHANNEL) 
				continue;
			NovoeTVChannel current = getItem(i);
			if (current.getChannelId() == channel.getChannelId()) {
				current.setProgramTitle(channel.getProgramTitle());
				current.setProgramBegin(channel.getProgramBegin());
				current.setProgramEnd(channel.getProgramEnd());
				position = i;
				break;
			}

		}
		return position;
	}

	/**
	 * Empties the items and header positions together. It also re-reads the channel-number
	 * setting, so a settings change takes effect on the next fill.
	 */
	public void clearChannels() {
		hideChannelNumbers = (AppSettings.getStoredIndex(context) != 0);
		clear();
		headerPositions.clear();
	}

	/**
	 * Appends a placeholder channel that carries only the title as its description. Its position
	 * is read after add, so on an empty list the header lands at 0.
	 */
	public void addHeader(String title) {
		NovoeTVChannel header = new NovoeTVChannel();
		header.setDescription(title);
		add(header);
		headerPositions.add(getCount() - 1);
	}

	/**
	 * Fills without headers and drops channels whose id is -1.
	 */
	public void setChannels(ArrayList<NovoeTVChannel> channels) {
		epgMode = false;
		clearChannels();
		for (int i = 0; i < channels.size(); i++) {
			NovoeTVChannel channel = channels.get(i);
			if (channel.getChannelId() != -1) {
				add(channel);
			}
		}
	}

	/**
	 * Returns every item in order, header placeholders included.
	 */
	public ArrayList<NovoeTVChannel> getChannels()
	{
		ArrayList<NovoeTVChannel> result = new ArrayList<NovoeTVChannel>();
		for (int i = 0; i < getCount(); i++)
		{
			result.add(getItem(i));
		}
		return result;
	}

	/**
	 * Turns program-guide entries into rows, inserting a weekday header whenever an entry's
	 * weekday differs from the previous entry's. Entries are expected in time order: for example
	 * Monday, Monday, Tuesday gives two headers, but Monday, Tuesday, Monday gives three.
	 */
	public void setEpgEntries(ArrayList<ProgramEntry> epgEntries) {
		epgMode = true;
		clearChannels();

		// Zuletzt verarbeiteter Wochentag.
		int day = -1;

		for(ProgramEntry epgEntry : epgEntries){
			if (epgEntry == null) {
				continue;
			}
			// Wochentag bestimmen.
			long programStart = epgEntry.getBegin();
			// The begin time is in seconds, hence the factor 1000.
			Date programDate = new Date(programStart * 1000L);
			Calendar programCalendar = Calendar.getInstance();
			programCalendar.setTime(programDate);

			// Ist der Tag neu?
			int newDay = programCalendar.get(Calendar.DAY_OF_WEEK);
			if (day != newDay) {
				day = newDay;
				// Muss eine Kopfzeile erzeugen.
				String name = AppSettings.getWeekdayName(day,  new Locale(strings[9]));
				if (name.length() > 0) {
					// Capitalizes the first letter, so monday becomes Monday; an empty name is
					// left as is.
					name = name.substring(0, 1).toUpperCase() + name.substring(1);
				}
				SimpleDateFormat dayFormat = new SimpleDateFormat(strings[1]);
				// Calendar muss mit angegeben werden, damit der Wochentag dem Tag entspricht.
				dayFormat.setCalendar(programCalendar);
				addHeader(String.format(strings[8], name, dayFormat.format(programDate)));
			}

			NovoeTVChannel channel = new NovoeTVChannel();
			// The entry's channel number becomes the row's id, which is what updateChannel matches
			// against.
			channel.setChannelId(epgEntry.getChannelNumber());
			// Daten vom Originalkanal übernehmen, falls vorhanden.
			NovoeTVChannel originalChannel = AccountService.getInstance().getChannelData()
					.findChannelById(epgEntry.getChannelNumber());
			if (originalChannel != null) {
				// The original channel's start time is what getView prints as the channel number;
				// without a match it stays unset here.
				channel.setStartTime(originalChannel.getStartTime());
			}
			channel.setTitle(epgEntry.getChannelName());
			channel.setProgramTitle(epgEntry.getSummary());
			
			
			// Nur den Teil ab dem letzten Trennzeichen behalten.
			String url = epgEntry.getGenre();
			if (url != null) {
				int i = url.lastIndexOf("");
				if (i != -1) {
					url = url.substring(i);
				}
			}
			channel.setStreamUrl(url);
			
			
			channel.setProgramBegin(epgEntry.getBegin());
			channel.setProgramEnd(epgEntry.getEnd());
			channel.setFavorite(epgEntry.isFavorite());
			// The entry's reminder flag is stored as replay, which getView uses to pick the guide
			// button icon.
			channel.setReplay(epgEntry.isReminder());
			channel.setColor(epgEntry.getColor());
			add(channel);
		}
	}
	
	/**
	 * Inserts a header each time a channel's description differs from the previous one, so
	 * channels must be sorted by description; a description seen again later gets a second header.
	 * Because the comparison starts from an empty string, leading channels with an empty
	 * description get no header.
	 */
	public void setGroupedChannels(ArrayList<NovoeTVChannel> channels) {
		epgMode = false;
		clearChannels();
		String currentDescription = "";
		for (int i = 0; i < channels.size(); i++) {
			NovoeTVChannel channel = channels.get(i);
			if (!currentDescription.equals(channel.getDescription())) {
				addHeader(channel.getDescription());
				currentDescription = channel.getDescription();
			}
			add(channel);
		}
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public int getItemViewType(int position) {	
		// Only positions recorded by addHeader count as headers; every other position is drawn as
		// a channel.
		return headerPositions.contains(position) ? TYPE_HEADER : TYPE_CHANNEL;	
	}

	/**
	 * Builds both row kinds from the same layout. A header shows only the separator text view; a
	 * channel row shows the icon, name and description, plus, outside EPG mode, the progress bar,
	 * guide button and favorite button.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Anhand des aktuellen Ausgaben-Typs, das View aufbauen.
		int type = getItemViewType(position);

		ChannelViewHolder holder;

		// Ausfindig machen, was wir ausgeben wollen. Das Holder-Pattern wird benutzt,
		// um die rechenintensive findViewById Methode aufgrund des Convert-Views zu
		// vermeiden.
		if ((convertView == null) || !(convertView.getTag() instanceof ChannelViewHolder)) {
			// A recycled view without this holder tag is replaced by a fresh inflation, so the
			// cast in the else branch only runs on views this adapter built.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(strings[7]);
			holder = new ChannelViewHolder();
			convertView = inflater.inflate(R.layout.channel_list_item, null);
			holder.logoView = (ImageView)convertView.findViewById(R.id.iconID);
			holder.nameView = (TextView)convertView.findViewById(R.id.channel);
			holder.descriptionView = (TextView)convertView.findViewById(R.id.description);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.prgTimeLeft);
			holder.epgButton = (EpgButton)convertView.findViewById(R.id.epg_button);
			holder.favoriteButton = (FavoriteButton)convertView.findViewById(R.id.favorite_button);
			holder.timeView = (TextView)convertView.findViewById(R.id.textSeparator);
			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder)convertView.getTag();
		}

		
		NovoeTVChannel channel = getItem(position);
		// Colors are reset on every bind because a recycled view may carry state from another row.
		if (holder.timeView  != null)  {
			holder.timeView.setTextColor(Color.WHITE);
		}
		if (holder.nameView  != null)  {
			holder.nameView.setTextColor(Color.WHITE);
		}
		if (holder.descriptionView  != null)  {
			holder.descriptionView.setTextColor(Color.WHITE);
		}
		
		switch (type) {
		case TYPE_CHANNEL:
			holder.timeView.setVisibility(View.GONE);
			holder.logoView.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.descriptionView.setVisibility(View.VISIBLE);

			// Wenn nicht epg, dann channel ansehen
			if (!epgMode) {
				holder.progressBar.setVisibility(View.VISIBLE);
			} else {
				holder.progressBar.setVisibility(View.GONE);
			}

			if (!epgMode) {
				holder.epgButton.setVisibility(View.VISIBLE);
			} else {
				holder.epgButton.setVisibility(View.GONE);
			}

			if (!epgMode) {
				holder.favoriteButton.setVisibility(View.VISIBLE);
			} else {
				holder.favoriteButton.setVisibility(View.GONE);
			}

			// A null item keeps only the visibility settings applied above.
			if (channel == null) {
				return convertView;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				convertView.setBackground(null);
			} else{
				convertView.setBackgroundDrawable(null);
			}


			// Das Icon.
			if (holder.logoView != null) {
				ImageLoader.getInstance().displayImage(channel.getFullStreamUrl(), holder.logoView , imageOptions);
			}

			// Zeile 1.
			if (holder.nameView != null) {

				// With channel numbers shown, start time 5 and title News are combined through
				// strings[5]; with numbers hidden, or a start time of -1, only News shows.
				if (hideChannelNumbers || channel.getStartTime() == -1) {
					holder.nameView.setText(channel.getTitle());
				} else {
					holder.nameView.setText(String.format(strings[5], Long.toString(channel.getStartTime()), channel.getTitle()));
				}
				holder.nameView.setTextColor(Color.WHITE);
			}

			// Zeile 2 (Die Zeitangaben).
			// Die Zeitdaten des Folgeprogrammes erzeugen.
			boolean streamTime = false;
			if (holder.descriptionView != null) {
				String extendedData = ""; 

				// When both times are known, this builds a start-end range. When only a begin is
				// known, it formats the start's date and time and marks the row as a stream time,
				// which suppresses the progress bar below.
				if ((channel.getProgramBegin() != 0) && (channel.getProgramEnd() != 0)) {
					// Kommt noch auf die Zeitzone drauf.
					Date todayTime = new Date(System.currentTimeMillis());
					// The device's offset for the current moment is added to the seconds-based
					// times, since the formats themselves use a fixed zone.
					int timeGMTOffset = timeZone.getOffset(todayTime.getTime());
					Date programStart = new Date((channel.getProgramBegin() * 1000L) + timeGMTOffset);
					Date programEnd = new Date((channel.getProgramEnd() * 1000L) + timeGMTOffset);
					extendedData = String.format(strings[4], dateFormat.format(programStart), dateFormat.format(programEnd));
				}
				else {
					if (channel.getProgramBegin() != 0) {
						// Kommt noch auf die Zeitzone drauf.
						Date todayTime = new Date(System.currentTimeMillis());
						int timeGMTOffset = timeZone.getOffset(todayTime.getTime());
						Date programStart = new Date((channel.getProgramBegin() * 1000L) + timeGMTOffset);
						extendedData = String.format(strings[4], timeFormat.format(programStart), shortTimeFormat.format(programStart));

						streamTime = true;
					}
				}
				String programText = String.format(strings[4], extendedData, channel.getProgramTitle());

				// This text may be replaced again further down when both times are set.
				if (!extendedData.equals("")) {
					// Die Daten setzen.
					holder.descriptionView.setText(programText);
				} else {
					holder.descriptionView.setText(channel.getProgramTitle());
				}

			}

			// Prozentanzeige.
			int positionPosition = 0;
			String gliederungLabel = "";
			// Progress needs both times, a begin before the end, and no stream time. For example,
			// begin 1000 s, end 4600 s and now 2800 s give (4600-2800)/3600*100 = 50, so progress
			// is 50. The offset is added to all three values and cancels out. Before the begin,
			// the value drops below zero; after the end, it exceeds 100.
			if (!streamTime && (holder.progressBar != null) && (channel.getProgramBegin() != 0) && (channel.getProgramEnd() != 0) && (channel.getProgramBegin() < channel.getProgramEnd())) {
				int timeGMTOffset = timeZone.getOffset((new Date(System.currentTimeMillis())).getTime());
				long programStart = channel.getProgramBegin() + timeGMTOffset / 1000L;
				long programEnd = channel.getProgramEnd() + timeGMTOffset / 1000L;
				long currentTime = ((System.currentTimeMillis() + timeGMTOffset) / 1000);
				double procentBetween = ((double)(programEnd - currentTime) / (double)(programEnd - programStart)) * 100;
				positionPosition = 100 - (int)procentBetween;
				holder.progressBar.setProgress(positionPosition);
				gliederungLabel = AppSettings.formatRemainingMinutes(channel.getProgramBegin(), channel.getProgramEnd());
			} else {
				// Otherwise the bar is hidden, overriding the VISIBLE set above.
				if (holder.progressBar != null) {
					holder.progressBar.setVisibility(View.INVISIBLE);
					holder.progressBar.setProgress(0);
				}
			}
			
			// Die Zeitdaten des Folgeprogrammes erzeugen.
			String additionalData = ""; 
			// Outside EPG mode, when there is a remaining-time label, the range is extended with
			// that label through strings[3].
			if ((channel.getProgramBegin() != 0) && (channel.getProgramEnd() != 0)) {
				// Kommt noch auf die Zeitzone drauf.
				
				Date todayTime = new Date(System.currentTimeMillis());
				int timeGMTOffset = timeZone.getOffset(todayTime.getTime());
				Date programStart = new Date((channel.getProgramBegin() * 1000L) + timeGMTOffset);
				Date programEnd = new Date((channel.getProgramEnd() * 1000L) + timeGMTOffset);
				additionalData = String.format(strings[4], dateFormat.format(programStart), dateFormat.format(programEnd));
				// Muss nun auch noch der Einleitungstext und die Prozentanzeige angezeigt werden?
				if (!gliederungLabel.equals("") ) {
					if (!epgMode) {
						additionalData = String.format(strings[3], dateFormat.format(programStart), dateFormat.format(programEnd), gliederungLabel);
					}
					else {
						additionalData = String.format(strings[4], dateFormat.format(programStart), dateFormat.format(programEnd));	
					}

				}
			}

			// Die Elemente hinzufügen.
			if (holder.descriptionView != null) {
				// When a range exists, it replaces the earlier description text and is followed by
				// the program title if that title is not empty.
				if (!additionalData.equals("")) {
					holder.descriptionView.setText(additionalData);
					if (channel.getProgramTitle().length()!=0) {
						holder.descriptionView.setText(additionalData + strings[6] + channel.getProgramTitle());
					}
				}

			}


			// Epg Button.
			if (holder.epgButton != null) {
				holder.epgButton.setChannel(channel);
				// Replay channels get the reset icon; all others get an updated one.
				if (!channel.isReplay()) {
					holder.epgButton.updateIcon();
				} else {
					holder.epgButton.resetIcon();
				}
			}

			// Bookmark Icon.
			if (holder.favoriteButton != null) {
				holder.favoriteButton.setChannel(channel);
				// The favorite icon follows isLocked.
				if (channel.isLocked()) {
					holder.favoriteButton.showFavorite();
				} else {
					holder.favoriteButton.showNotFavorite();
				}
			}
			break;
		case TYPE_HEADER:
			// Header rows show their title in the separator view and hide all channel widgets.
			holder.timeView.setVisibility(View.VISIBLE);
			if (channel != null) {
				holder.timeView.setText(channel.getDescription());
			} else {
				holder.timeView.setText("");
			}

			holder.logoView.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.GONE);
			holder.descriptionView.setVisibility(View.GONE);
			if (holder.progressBar != null) {
				holder.progressBar.setVisibility(View.GONE);
			}
			if (holder.epgButton != null) {	
				holder.epgButton.setVisibility(View.GONE);
			}
			if (holder.favoriteButton != null) {	
				holder.favoriteButton.setVisibility(View.GONE);
			}

			// Der Hintergrund.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				separatorBackground.setColors(new int []{Color.GRAY, Color.BLACK});
				holder.timeView.setBackground(separatorBackground);
			} else {
				holder.timeView.setBackgroundDrawable(separatorBackground);
			}
			holder.timeView.setPadding(0, 4, 0, 4);
			// Hintergrund (Transparenz) für den Listeneintrag aktualisieren..
			separatorBackground.setTransparencyPercent(70);
			break;
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers cannot be clicked or selected.
		return !headerPositions.contains(position);
	}

	@Override
	public int getViewTypeCount() {
		// The two view types match the two values getItemViewType returns.
		return 2;
	}

}
