/*
 * Shows one day of a channel's program schedule and plays archived recordings of it through the
 * AccountService singleton. onCreate reads the channel id, the day timestamp gmt and the display
 * flags from the intent extras, or from saved state. It then registers this activity as the
 * service callback and requests the EPG. accept receives the replies: an EPG event fills the
 * program list and header, and a URL event launches a video intent. Clicks, the Enter key and the
 * play buttons lead to requestArchive. Left and right keys move the selected row's archive time by
 * a minute, and finish reports to the caller whether a favorite was added.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.rallerel.NovoeTV.adapter.ProgramListAdapter;
import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.ChannelData;
import de.rallerel.NovoeTV.service.NovoeTVChannel;
import de.rallerel.NovoeTV.service.NovoeTVProgram;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class ArchiveActivity extends Activity implements android.view.View.OnKeyListener, android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener, android.widget.AdapterView.OnItemSelectedListener, ProgramCallback
{
	/**
	 * Scans the gallery adapter in order and selects the first position whose channel id matches.
	 * If the adapter is null or no id matches, the selection stays unchanged.
	 */
	private void selectChannelInGallery(int channelId)
	{
		ChannelGalleryAdapter channelAdapter = (ChannelGalleryAdapter)channelsGallery.getAdapter();
		if (channelAdapter != null)
		{
			for (int i = 0; i < channelAdapter.getCount(); i++)
			{
				NovoeTVChannel c = (NovoeTVChannel)channelAdapter.getItem(i);
				if (c != null)
					if (c.getChannelId() == channelId)
					{
						channelsGallery.setSelection(i);
						break;
					}
			}
		}
	}
	
	/**
	 * Marks the program containing the reference time as the selection. Both ends of the range are
	 * inclusive and the loop stops at the first hit. So with a time of 1000, a program 900–1000
	 * wins over one starting at 1000.
	 */
	private void selectCurrentProgram()
	{
		// Program start and end times are compared in seconds, so milliseconds are divided down
		// here.
		long now = System.currentTimeMillis()/1000L;
		if (preselectGmt == true)
			now = start;
		
		ProgramListAdapter programListAdapter = (ProgramListAdapter)programsList.getAdapter();
		if (programListAdapter != null)
		{
			// Active marks are cleared before the search, so no old highlight remains even when
			// nothing matches.
			programListAdapter.clearActive();
			for (int i = 0; i < programListAdapter.getCount(); i++)
			{
				NovoeTVProgram p = (NovoeTVProgram)programListAdapter.getItem(i);
				if (p != null)
					if ((now >= p.getStartTime()) && (now <= p.getEndTime()))
					{
						programsList.setSelection(i);
						break;
					}
			}
		}
	}
	
	/**
	 * channelsExpanded is false after onCreate, so the first call shows the gallery and switches
	 * the expander to its pressed look.
	 */
	public void ExpandCollapseArchiveChannels(View v)
	{
		channelsExpanded = !channelsExpanded;
		if (channelsExpanded == false)
		{
			this.channelsGallery.setVisibility(View.GONE);
			expanderButton.showNormal();
		}
		else
		{
			this.channelsGallery.setVisibility(View.VISIBLE);
			expanderButton.showPressed();
		}
	}
	
	public void ExpandCollapseArchiveChannelsName(View v)
	{
		ExpandCollapseArchiveChannels(v);
	}
	
	/**
	 * An archive time of 0 means the user has not rewound this row, so playback falls back to the
	 * program start. With no channel set (id -1) nothing happens.
	 */
	public void ProgramSelected(View v)
	{
		if (programsList != null)
		{
			ArchivePlayButton ppb = (ArchivePlayButton)v;
			if (ppb != null)
			{
				if (this.channelId == -1)
					return;
				
    			long playTime = ppb.getArchiveTime();
    			if (playTime == 0)
    				playTime = ppb.getProgram().getStartTime();
    			
    			playArchive(playTime);
			}
		}
	}
	
	/**
	 * Saves the tapped program together with the current channel's data into the schedule store.
	 * It needs currentChannel, which is set only when an EPG reply matches channelId, and does
	 * nothing before that.
	 */
	public void SetFavoriteProgram(View v)
	{
		FavoriteProgramButton ppb = (FavoriteProgramButton)v;
		if (ppb != null)
		{
			NovoeTVProgram program = ppb.getProgram();
			if (program != null)
				if (currentChannel != null)
				{
					ProgramScheduleStore builder = new ProgramScheduleStore(this).open();
					
					ProgramEntry favoriteProgram = new ProgramEntry();
					favoriteProgram.setGenre(currentChannel.getFullStreamUrl());
					favoriteProgram.setChannelNumber(currentChannel.getChannelId());
					favoriteProgram.setChannelName(currentChannel.getTitle());
					favoriteProgram.setReminder(currentChannel.isReplay());
					favoriteProgram.setFavorite(currentChannel.isFavorite());		
					favoriteProgram.setBegin(program.getStartTime());
					favoriteProgram.setEnd(program.getEndTime());
					favoriteProgram.setSummary(program.getName());
					
					builder.addItem(favoriteProgram);
					// The store is opened and closed on every call, so no handle stays open
					// between taps.
					builder.close();
					
					// finish passes this flag back to the caller as the UpdateFavoritePrograms
					// extra.
					updateFavoritePrograms = true;
					
					Toast.makeText(this, String.format(getResources().getString(R.string.add_fav_program_fmt), program.getName()), Toast.LENGTH_SHORT).show();
				}
		}
	}

	
	/**
	 * gmt is in seconds and is rendered in GMT, not the device zone. For example, gmt 86400 shows
	 * the date 02.01.1970.
	 */
	public void updateDateViews()
	{
		TextView dayOfWeek = (TextView)findViewById(R.id.day_of_week);
		if (dayOfWeek != null)
		{
			long millis = gmt * 1000L;
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(TimeZone.getTimeZone("GMT"));
			cal.setTimeInMillis(millis);
			String dn = AppSettings.getWeekdayName(cal.get(Calendar.DAY_OF_WEEK), new Locale("ru"));
			// Guards substring against an empty weekday name; otherwise only the first letter is
			// raised to upper case.
			if (dn.length() > 0)
				dn = dn.substring(0, 1).toUpperCase() + dn.substring(1);
			
			dayOfWeek.setText(dn);
		}
		
		TextView date = (TextView)findViewById(R.id.date);
		if (date != null)
		{
			long millis = gmt * 1000L;
			Date d = new Date(millis);
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(TimeZone.getTimeZone("GMT"));
			cal.setTimeInMillis(millis);
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
			// Giving the formatter a GMT calendar keeps the shown date in step with the weekday
			// computed above.
			sdf.setCalendar(cal);
			date.setText(sdf.format(d));
		}
	}
	
	/**
	 * Requests the archive from the start of the program at the given list position. Unlike
	 * playArchive, it skips the one-month check and the player warning.
	 */
	public void playProgramAt(int position)
	{
		if (this.channelId == -1)
			return;
		
		ListAdapter adapter = programsList.getAdapter();
		NovoeTVProgram p = (NovoeTVProgram)adapter.getItem(position);
		if (p != null)
		{
			AccountService service = AccountService.getInstance();
			service.requestArchive(this.channelId, p.getStartTime(), this.isProtected, "");				
		}
	}
	
	/**
	 * Plays only times that AppSettings.isWithinLastMonth accepts; any other time gets a "no
	 * archive" toast. When no MX Player is installed and the warning is still enabled, only the
	 * dialog is shown and no archive is requested on this pass.
	 */
	public void playArchive(long playTime)
	{
		boolean available = AppSettings.isWithinLastMonth(playTime);
		if (available == true)
		{
			Context c = getApplicationContext();
			boolean isPlayerAvailable = AppSettings.isMxPlayerFreeInstalled(c) || AppSettings.isMxPlayerProInstalled(c);
					
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			// The default of true means the warning appears until the preference is stored as
			// false.
			boolean showWarning = prefs.getBoolean("show_player_warning_message", true);
								
			if ((isPlayerAvailable == false) && (showWarning == true))
			{
				LayoutInflater li = getLayoutInflater();
				View v = li.inflate(R.layout.video_player_warning, null);
				final CheckBox ch = (CheckBox)v.findViewById(R.id.check_not_show_again);
				ch.setText(getResources().getString(R.string.check_not_show_again));
				String str = getResources().getString(R.string.player_warning_msg);
				((TextView)v.findViewById(R.id.player_warning_message)).setText(str);
				ch.setOnCheckedChangeListener(new PlayerWarningCheckListener(this, ch));
				
    			AlertDialog dlg = new AlertDialog.Builder(this)
    			.setTitle(R.string.warning)
    			.setIcon(android.R.drawable.ic_dialog_alert)
    			.setView(v)
    			.setNegativeButton(android.R.string.cancel, new EmptyDialogListener(this))
    			.setPositiveButton(R.string.mx_google_market, new PlayerWarningOkListener(this, ch))
				.create();				
				dlg.show();
			}
			else
			{
				AccountService service = AccountService.getInstance();
				service.requestArchive(this.channelId, playTime, this.isProtected, "");
			}
		}
		else
		{
			Toast.makeText(this, getResources().getString(R.string.no_archive), Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Acts only when the id differs from the current one, so choosing the same channel again sends
	 * no request. Channels without replay switch the list to EPG-only mode, and the EPG is fetched
	 * for the same day gmt.
	 */
	public void setChannel(NovoeTVChannel c)
	{
		if (c != null)
		{
			if (this.channelId != c.getChannelId())
			{
				this.channelId = c.getChannelId();
				this.showEpgOnly = false;
				if (c.isReplay() == false)
					this.showEpgOnly = true;
				AccountService.getInstance().requestEpg(this.channelId, gmt);
			}
		}
	}
	
	/**
	 * Handles service replies. EPG refreshes the header and the program list; URL and URL_ARCHIVE
	 * open the stream in a video player.
	 */
	@Override
	public void accept(ChannelData event)
	{
		switch(event.getSourceType())
		{
			case EPG:
				ArrayList<NovoeTVChannel> list = AccountService.getInstance().getChannelData().getUniqueChannels();
				for (NovoeTVChannel c : list)
				{
					// Without a channel id the header stays as it is, but the schedule below is
					// still installed.
					if (channelId == -1)
						break;
					if (c != null)
						if (c.getChannelId() == channelId)
						{
							this.currentChannel = c;
							ImageView i = (ImageView)findViewById(R.id.channel_icon);
							if (i != null)
								ImageLoader.getInstance().displayImage(c.getFullStreamUrl(), i, imageOptions);
							TextView tv = (TextView)findViewById(R.id.channel);
							if (tv != null)
							{
								SpannableString text = new SpannableString(c.getTitle());
								text.setSpan(new UnderlineSpan(), 0, text.length(), 0);								
								tv.setText(text);
							}
							updateDateViews();
							break;
						}
				} // for
				// The adapter is created only on the first EPG reply and reused after that.
				// setAdapter runs in both cases so a newly created adapter gets attached.
				ProgramListAdapter programListAdapter = (ProgramListAdapter)this.programsList.getAdapter();
				if (programListAdapter != null)
					programListAdapter.setSchedule(event);
				else
					programListAdapter = new ProgramListAdapter(this, event.getSchedule());
				// Compact mode follows showEpgOnly, which setChannel sets for channels without
				// replay.
				programListAdapter.setCompact(this.showEpgOnly);
				this.programsList.setAdapter(programListAdapter);
				programListAdapter.notifyDataSetChanged();
				selectCurrentProgram();
				break;
			case URL:
			case URL_ARCHIVE:
				// lastPlayTime holds wall-clock milliseconds. It stays 0 when the URL is empty.
				lastPlayTime = 0;
				String url = event.getSourceId();
				if (url.length() != 0)
				{
					// заменяем http/ts на http и оставляем
					// только часть строки до первого пробела
					url = url.replace("http/ts", "http");
					String segments[] = url.split("\\s+");
					url = segments[0];
					lastPlayTime = System.currentTimeMillis();
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");						
					Context c = getApplicationContext();
					boolean useExternalPlayer = AppSettings.isMxPlayerEnabled(c);
					boolean isAvailableExternalPlayer = false;						
					if (useExternalPlayer == true)
					{
						// если установлены оба плеера, предпочитается Ad
						if (AppSettings.isMxPlayerFreeInstalled(c) == true)
							isAvailableExternalPlayer = true;
						else
							if (AppSettings.isMxPlayerProInstalled(c) == true)
								isAvailableExternalPlayer = true;							
					}
					if (isAvailableExternalPlayer == true)
					{
						// The package check repeats the order above, so the free edition is always
						// used whenever both editions are installed.
						String playerPackage = AppSettings.isMxPlayerFreeInstalled(c) == true ? "com.mxtech.videoplayer.ad" : "com.mxtech.videoplayer.pro";
						intent.setPackage(playerPackage);
						intent.putExtra("decode_mode", (byte)2);
						startActivity(intent);
					}
					else
					{							
						lastPlayTime = System.currentTimeMillis();
						startActivity(intent);
					}
				}
				else
					Toast.makeText(this, getResources().getString(R.string.url_failed), Toast.LENGTH_LONG).show();
				break;
		}
	}
	
	/**
	 * Id 1 is the only id that onCreateDialog and onPrepareDialog handle; it produces the day
	 * picker.
	 */
	public void showArchiveDialog()
	{
		showDialog(1);
	}
	
	private int selectedPosition = -1;
	
	/**
	 * Works only on key-down. Left/minus and right/equals shift the selected row's archive time by
	 * 60 seconds; N and P press the day buttons; D opens the day picker; Enter plays. Any other
	 * key goes to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e)
	{
		if (e.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(e.getKeyCode())
			{
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_MINUS:
				{
					ProgramListAdapter adapter = (ProgramListAdapter)programsList.getAdapter();
					if (adapter != null)
					{
						int position = programsList.getSelectedItemPosition();
						if (position != ListView.INVALID_POSITION)
						{
							NovoeTVProgram p = (NovoeTVProgram)adapter.getItem(position);
							if (p != null)
							{
								View v = null;
								// Converts the adapter position into an index among the visible
								// child rows. getChildAt returns null for an index equal to the
								// child count, so the null check below also covers that case.
								int delta = position - programsList.getFirstVisiblePosition();
								if ((delta >= 0) && (delta <= programsList.getChildCount()))
									v = programsList.getChildAt(delta);									
								if (v != null)
								{
									ArchivePlayButton playButton = (ArchivePlayButton)v.findViewById(R.id.icon);
									SeekBar bar = (SeekBar)v.findViewById(R.id.RewindBar);
									if (playButton != null)
									{
										if (bar != null)
										{
											long baseTime = playButton.getProgram().getStartTime();
											long playTime = playButton.getArchiveTime();
											// A zero archive time is first replaced with the
											// program start. For example, a start of 36000 becomes
											// 35940 after one left press.
											if (playTime == 0L)
											{
												playTime = baseTime;
												playButton.setArchiveTime(playTime);
											}
											// перематываем назад на минуту
											playTime -= 60L;
											playButton.setArchiveTime(playTime);
											// передвигаем бар
											bar.setProgress(bar.getProgress() - 60);
											
											// обновляем текущую позицию воспроизведения
											TextView playTimeText = (TextView)v.findViewById(R.id.begin);
											if (playTimeText != null)
											{
												// The progress is shown as an elapsed time in GMT,
												// for example 3660 seconds as 01:01:00.
												Date d = new Date((long)bar.getProgress() * 1000L);
												Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
												cal.setTime(d);				
												SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");											
												sdf.setCalendar(cal);
												playTimeText.setText(sdf.format(d));
											}
										}
									}
								}
								// The key is consumed once a program is selected, even if its row
								// is not on screen.
								return true;
							}
						}
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_EQUALS:
				{
					ProgramListAdapter adapter = (ProgramListAdapter)programsList.getAdapter();
					if (adapter != null)
					{
						int position = programsList.getSelectedItemPosition();
						if (position != ListView.INVALID_POSITION)
						{
							NovoeTVProgram p = (NovoeTVProgram)adapter.getItem(position);
							if (p != null)
							{
								View v = null;
								int delta = position - programsList.getFirstVisiblePosition();
								if ((delta >= 0) && (delta <= programsList.getChildCount()))
									v = programsList.getChildAt(delta);									
								if (v != null)
								{
									ArchivePlayButton playButton = (ArchivePlayButton)v.findViewById(R.id.icon);
									SeekBar bar = (SeekBar)v.findViewById(R.id.RewindBar);
									if (playButton != null)
									{
										if (bar != null)
										{
											long baseTime = playButton.getProgram().getStartTime();
											long playTime = playButton.getArchiveTime();
											if (playTime == 0L)
											{
												playTime = baseTime;
												playButton.setArchiveTime(playTime);
											}
											// перематываем вперед на минуту
											playTime += 60L;
											playButton.setArchiveTime(playTime);
											// передвигаем бар
											bar.setProgress(bar.getProgress() + 60);
											
											// обновляем текущую позицию воспроизведения
											TextView playTimeText = (TextView)v.findViewById(R.id.begin);
											if (playTimeText != null)
											{
												Date d = new Date((long)bar.getProgress() * 1000L);
												Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
												cal.setTime(d);				
												SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");											
												sdf.setCalendar(cal);
												playTimeText.setText(sdf.format(d));
											}
										}
									}
								}
								return true;
							}
						}
					}
				}
				break;
			// Clicking the buttons sends N and P through the same DayClickListener as a touch,
			// including the service request.
			case KeyEvent.KEYCODE_N:
				{
					ImageButton b = (ImageButton)findViewById(R.id.next_day);
					if (b != null)
						b.performClick();
				}
				return true;
			case KeyEvent.KEYCODE_P:
				{
					ImageButton b = (ImageButton)findViewById(R.id.prev_day);
					if (b != null)
						b.performClick();
				}
				return true;
			case KeyEvent.KEYCODE_D:
				showArchiveDialog();
				return true;
			// Plays from the rewound time when one is set, otherwise from the program start; the
			// key is consumed only when the row view and its play button are found.
			case KeyEvent.KEYCODE_ENTER:
				{
					ProgramListAdapter adapter = (ProgramListAdapter)programsList.getAdapter();
					if (adapter != null)
					{
						int position = programsList.getSelectedItemPosition();
						if (position != ListView.INVALID_POSITION)
						{
							NovoeTVProgram p = (NovoeTVProgram)adapter.getItem(position);
							if (p != null)
							{
								View v = null;
								int delta = position - programsList.getFirstVisiblePosition();
								if ((delta >= 0) && (delta <= programsList.getChildCount()))
									v = programsList.getChildAt(delta);									
								if (v != null)
								{
									ArchivePlayButton playButton = (ArchivePlayButton)v.findViewById(R.id.icon);
									if (playButton != null)
									{
										long playTime = playButton.getArchiveTime();
										// без перемотки воспроизводим с начала передачи
										if ((playTime == 0L) && (playButton.getProgram() != null))
											playTime = playButton.getProgram().getStartTime();
										playArchive(playTime);
										return true;
									}
								}
							}
						}
					}
				}
				break;
			}
		}
		return super.dispatchKeyEvent(e);
	}
	
	/**
	 * The caller reads result code 1 and the UpdateFavoritePrograms extra to learn whether a
	 * favorite was stored.
	 */
	@Override
	public void finish()
	{
		Intent intent = new Intent();
		intent.putExtra("UpdateFavoritePrograms", this.updateFavoritePrograms);			
		setResult(1, intent);
		
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}
	
	/**
	 * The theme and the no-title feature must be set before super.onCreate and setContentView. A
	 * theme index other than 0–2 leaves the default theme from the manifest.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		// тема выбирается по текущему уровню размера шрифта
		int textSizeLevel = AppSettings.getThemeIndex(getApplicationContext());
		switch (textSizeLevel)
		{
			case 0:
				setTheme(R.style.Theme_Normal);
				break;
			case 1:
				setTheme(R.style.Theme_Large);
				break;
			case 2:
				setTheme(R.style.Theme_VeryLarge);
				break;
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive_layout);
		
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		
		currentChannel = null;
		updateFavoritePrograms = false;
		preselectGmt = false;
		showEpgOnly = false;
		
		instance = this;
		archiveDialog = null;
		selectedPosition = -1;
		
		programsList = (ListView)findViewById(R.id.programs_list);
		programsList.setOnItemClickListener(this);
		programsList.setOnItemLongClickListener(this);
		programsList.setClickable(true);
		programsList.setOnKeyListener(this);
		programsList.setDivider(new ColorDrawable(0xAA7B7B7B));
		programsList.setDividerHeight(1);
		
		prevDayButton = (ImageButton)findViewById(R.id.prev_day);
		if (prevDayButton != null)
			prevDayButton.setOnLongClickListener(new DayLongClickListener(this));
		nextDayButton = (ImageButton)findViewById(R.id.next_day);
		if (nextDayButton != null)
			nextDayButton.setOnLongClickListener(new DayLongClickListener(this));
		
		// These defaults apply when there are no extras; a missing extra key reads as 0 or false.
		channelId = -1;
		start = -1;
		end = -1;
		gmt = -1;
		isProtected = false;
		
		// читаем ид канала и параметры времени из интента
    	Bundle extras = getIntent().getExtras();
    	// Saved state, read further down, overrides these intent values after a recreation.
    	if (extras != null)
    	{
    		channelId = extras.getInt("cid");
    		
    		start = extras.getLong("start");
    		end = extras.getLong("end");
    		gmt = extras.getLong("gmt");
    		this.preselectGmt = extras.getBoolean("preselect_gmt");
    		this.showEpgOnly = extras.getBoolean("show_epg_only");
    		this.isProtected = extras.getBoolean("protected");

    	} // if (extras != null)
    	AccountService service = AccountService.getInstance();
    	if (service != null)
    	{
    		service.setContext(this);
    		service.setCallback(this);
    	} // if (service != null)
    	
    	// навешиваем обработчики нажатий на кнопки переключения дней (прошлый и будущий)
    	ImageButton prevDay = (ImageButton)findViewById(R.id.prev_day);
		prevDay.setOnClickListener(new DayClickListener(this, service, -1));
		
		ImageButton nextDay = (ImageButton)findViewById(R.id.next_day);
		nextDay.setOnClickListener(new DayClickListener(this, service, 1));
    	
		// onSaveInstanceState always stores true under this key. So a recreated activity skips the
		// EPG request here and lets onRestoreInstanceState send it instead.
		boolean updateFromRestore = false;
		
    	// восстанавливаем сохраненное состояние
    	if (savedInstanceState != null)
    	{
    		updateFromRestore = savedInstanceState.getBoolean("UpdateFromRestore");
    		
    		// возвращаем значения
    		channelId = savedInstanceState.getInt("ChannelID");
    		start = savedInstanceState.getLong("Start");
    		end = savedInstanceState.getLong("End");
    		gmt = savedInstanceState.getLong("GMT");
    		this.preselectGmt = savedInstanceState.getBoolean("preselect_gmt");
    		this.showEpgOnly = savedInstanceState.getBoolean("show_epg_only");
    		this.isProtected = savedInstanceState.getBoolean("protected");
    		    		    		
    	} // if (savedInstanceState != null)

    	channelsExpanded = false;
    	
    	expanderButton = (ExpanderButton)findViewById(R.id.expand_collapse);
    	
    	channelsGallery = (Gallery)findViewById(R.id.channels_gallery);
    	// The gallery lists the service's unique channels; tapping one goes through
    	// ChannelGalleryItemClickListener.
    	channelsGallery.setAdapter(new ChannelGalleryAdapter(this, this, service.getChannelData().getUniqueChannels()));
    	channelsGallery.setOnItemClickListener(new ChannelGalleryItemClickListener(this));
    	
    	// This only highlights the channel; the list data comes from the EPG request below.
    	selectChannelInGallery(channelId);
    	
    	if ((service != null) && (updateFromRestore == false))
    		service.requestEpg(channelId, gmt);
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dlg = null;
		
		switch (id)
		{
			case 1:
				// The dialog opens on the current day and gets a cancel listener. onPrepareDialog
				// updates its timestamp on each later showing.
				archiveDialog = new DayPickerDialog(this, gmt);
				archiveDialog.setOnCancelListener(new ArchiveDialogCancelListener(this));				
				dlg = archiveDialog;
				break;
			default:
				dlg = super.onCreateDialog(id);
		}
		
		return(dlg);
	}
	
	@Override
	protected void onDestroy()
	{
		this.setResult(RESULT_OK, null);
		// Unregisters this activity so the service no longer calls back into the destroyed
		// activity.
		AccountService.getInstance().removeCallback(this);
		super.onDestroy();
	}	
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		// In EPG-only mode the rows are not playable, so taps are ignored.
		if (this.showEpgOnly == true)
			return;
		
		if (parent == programsList)
			if (this.channelId != -1)
				playProgramAt(position);
	}	
	
	@Override
	public boolean onItemLongClick(AdapterView l, View v, int position, long id)
	{
		return false;
	}
	
	@Override
	public void onItemSelected(AdapterView l, View v, int position, long id)
	{
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		return false;
	}
	
	@Override
	public void onNothingSelected(AdapterView l)
	{
		
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dlg)
	{
		switch (id)
		{
		case 1:
			if (archiveDialog != null)
				archiveDialog.setTimestamp(gmt);
			break;
		}
	}

	private NovoeTVChannel currentChannel = null;
	private boolean updateFavoritePrograms = false;
	
	/**
	 * Restores the ids and times and asks for the EPG again. preselectGmt and showEpgOnly are read
	 * back only in onCreate.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// возвращаем значения
		channelId = savedInstanceState.getInt("ChannelID");
		start = savedInstanceState.getLong("Start");
		end = savedInstanceState.getLong("End");
		gmt = savedInstanceState.getLong("GMT");		
		this.isProtected = savedInstanceState.getBoolean("protected");
		
    	AccountService service = AccountService.getInstance();
    	if (service != null)
    	{
    		service.setContext(this);
    		service.setCallback(this);
    		service.requestEpg(channelId, gmt);
    	}		
	}

	private boolean preselectGmt = false;
	private boolean showEpgOnly = false;
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// These keys must match the ones read in onCreate and onRestoreInstanceState.
		outState.putInt("ChannelID", channelId);
		outState.putLong("Start", start);
		outState.putLong("End", end);
		outState.putLong("GMT", gmt);		
		outState.putBoolean("UpdateFromRestore", true);
		
		outState.putBoolean("preselect_gmt", preselectGmt);
		outState.putBoolean("show_epg_only", showEpgOnly);
		outState.putBoolean("protected", isProtected);
		
		super.onSaveInstanceState(outState);
	}
	
	final int version = 1;
	ArchiveActivity instance = null;
	DayPickerDialog archiveDialog = null;
	
	/**
	 * -1 means no channel; playback and favorites then do nothing.
	 */
	int channelId;
	/**
	 * A time in seconds that selectCurrentProgram uses instead of the current time when
	 * preselectGmt is set.
	 */
	long start;
	long end;
	/**
	 * The shown day as a timestamp in seconds; it is sent with every EPG request and drives the
	 * date views.
	 */
	long gmt;
	/**
	 * Passed to every requestArchive call.
	 */
	private boolean isProtected;
	private ListView programsList;
	private ImageButton prevDayButton;
	private ImageButton nextDayButton;
	
	private DisplayImageOptions imageOptions;
	
	Gallery channelsGallery;
	private boolean channelsExpanded = false;
	private ExpanderButton expanderButton = null;
	
	private long lastPlayTime = 0;
}
