/*
 * Shows IPTV channels grouped by a spinner, fetches them through the shared AccountService
 * controller and lets the user play, protect, favorite or open the archive of a channel. The
 * activity registers itself as the controller's context and callback at creation and again at each
 * start, restart and resume, then asks for the channel list. Answers arrive in accept, which
 * dispatches on the event's source type: list events rebuild the spinner and list, search events
 * refill the list, and URL events launch an external player. The groupMode field selects which
 * data the list shows, and favorite changes are written to PreferenceStore, the controller, the
 * shared ChannelData and the adapter together. Returning from the archive or the player reloads
 * the list only when more than 120000 ms have passed.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.rallerel.NovoeTV.adapter.ChannelListAdapter;
import de.rallerel.NovoeTV.adapter.GroupSpinnerAdapter;
import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.ChannelData;
import de.rallerel.NovoeTV.service.NovoeTVActivity;
import de.rallerel.NovoeTV.service.NovoeTVCategory;
import de.rallerel.NovoeTV.service.NovoeTVChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

/**
 * Channel list screen with a group spinner. It registers itself as the callback of the shared
 * AccountService controller and rebuilds the list from the data the controller sends back.
 */
public class ChannelsActivity extends Activity implements View.OnKeyListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, ProgramCallback
{
	/**
	 * Ids given to the ListItem entries built in showChannelMenu.
	 */
	static final int MENU_FAVORITE = 1;
	static final int MENU_EPG = 2;
	static final int MENU_FAVORITE_PROGRAM = 3;
	static final int MENU_PLAY = 4;

	/**
	 * Shared AccountService singleton; whichever screen last called setCallback receives its
	 * results.
	 */
	AccountService controller = null;
	private ListView channelList = null;
	private Spinner groupSpinner = null;

	/**
	 * Boxed Boolean set true in onCreate; reading it in conditions unboxes it.
	 */
	Boolean groupsReady;
	/**
	 * Starts at -1 and afterwards holds a group id from the spinner; the mode checks below compare
	 * it with fixed ids.
	 */
	int groupMode;
	/**
	 * Zero keeps the data order; any other value sorts with ChannelComparator in
	 * refreshChannelList.
	 */
	int sortMode;
	ActionPopup actionMenu = null;

	private boolean listening;
	/**
	 * Set when a channel is chosen so accept can find that channel again when its URL arrives.
	 */
	private int selectedChannelId = -1;
	private int displayMode;
	/**
	 * Stamped when the archive or player is started and compared with the return time in
	 * onActivityResult.
	 */
	private long archiveOpenTime;
	private long playerStartTime;
	
	/**
	 * Local midnight as epoch ms: shift into local time, cut to a whole 86400000 ms day, shift
	 * back. With offset 3600000 and time 90000000: 93600000 / 86400000 = 1, times 86400000 =
	 * 86400000, minus 3600000 gives 82800000.
	 */
	public static long getDayStart(Date date) {
	    final long localTimeOffset = TimeZone.getDefault().getOffset(date.getTime());
	    return new Date((((date.getTime() + localTimeOffset) / 86400000L) * 86400000L) - localTimeOffset).getTime();
	}
	
	/**
	 * Linear search of the current adapter; only the first item with the id has its lock flag
	 * changed, and the caller must notify the adapter.
	 */
	private void setFavoriteFlagById(int contId, boolean fav)
	{
		ChannelListAdapter channels = (ChannelListAdapter) channelList.getAdapter();
		
		if (channels != null)
		{
			for(int i = 0; i < channels.getCount(); i++)
			{
				NovoeTVChannel item = (NovoeTVChannel) channels.getItem(i);
				
				if (item != null && item.getChannelId() == contId)
				{
					item.setLocked(fav);
					break;
				}
			}
		}	
	}
	
	/**
	 * The same id is flagged both in the channels of the groups and in the search results. Each call
	 * checks getChannelData() for null separately.
	 */
	private void saveFavoriteStatus(long contId, boolean favorite)
	{
		if (controller.getChannelData() != null) controller.getChannelData().setChannelFlag(contId, favorite);
		if (controller.getChannelData() != null) controller.getChannelData().setChannelsFlag(contId, favorite);
	}
	
	/**
	 * In this class isLocked() is the favorite mark. Adding needs PreferenceStore.isEnabled() to
	 * be false, otherwise the favorites_full toast is shown; removing asks for confirmation unless
	 * the user turned that warning off.
	 */
	void toggleFavorite(NovoeTVChannel item)
	{
		if (item == null) return;
		
		boolean favorite = item.isLocked();
		int id = item.getChannelId();
		
		if (favorite == false)
		{
			// Adding updates four places in turn: the stored favorites, the item, the controller
			// and the shared ChannelData, then redraws the list.
			if (!PreferenceStore.getInstance().isEnabled())
			{
				PreferenceStore.getInstance().addFavorite(id);
				item.setLocked(true);
				controller.addFavorite(id);
				saveFavoriteStatus(id, true);
				ChannelListAdapter channels = (ChannelListAdapter) channelList.getAdapter();
				if (channels != null) channels.notifyDataSetChanged();
			}
			else
			{
				Toast toast = Toast.makeText(this, getResources().getString(R.string.favorites_full), Toast.LENGTH_LONG);
				toast.show();
			}
		}
		else
		{
			// The preference defaults to true, so the warning appears until the dialog's check box
			// changes it.
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			if (settings.getBoolean("delete_favorite_warning_message", true))
			{
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.delete_favorite_warning, null);
				final CheckBox check = (CheckBox) layout.findViewById(R.id.delete_favorite_check_not_show_again);
				
				check.setText(getResources().getString(R.string.check_not_show_again));
				String warning = getResources().getString(R.string.delete_favorite_warning_msg);  
				TextView tv = (TextView) layout.findViewById(R.id.delete_favorite_warning_message);
				tv.setText(warning);
	
				check.setOnCheckedChangeListener(new ChannelsCheckListener(this));
	
				// Final copy so the OK listener can remove the favorite by id after the dialog
				// closes.
				final int channelId = id;
				
				new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setView(layout)
				.setNegativeButton(android.R.string.cancel,  new NoOpDialogListener(this))
				.setPositiveButton(android.R.string.ok, new PreferenceToggleListener(this, check, channelId))
				.create()
				.show();
			}
			else
			{
				removeFavorite(item);
			}
		}
	}
	
	/**
	 * Before asking for a URL, warns when neither MX Player build is installed, unless the user
	 * has silenced that warning. The answer comes back later through accept as a URL or
	 * URL_ARCHIVE event.
	 */
	void playChannel(NovoeTVChannel channel, String links)
	{
		Context context = getApplicationContext();
		boolean mxPlayerInstalled = false;
		
		// Either the free or the pro MX Player build counts as installed.
		if (AppSettings.isMxPlayerFreeInstalled(context) || AppSettings.isMxPlayerProInstalled(context)) mxPlayerInstalled = true;
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean showMessage = settings.getBoolean("show_player_warning_message", true);
		
		if (!mxPlayerInstalled && showMessage)
		{
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.video_player_warning, null);
			final CheckBox check = (CheckBox) layout.findViewById(R.id.check_not_show_again);
			
			check.setText(getResources().getString(R.string.check_not_show_again));
			String warning = getResources().getString(R.string.player_warning_msg);  
			TextView tv = (TextView) layout.findViewById(R.id.player_warning_message);
			tv.setText(warning);

			check.setOnCheckedChangeListener(new PlayerWarningCheckListener(this, check));

			new AlertDialog.Builder(this)
			.setTitle(R.string.warning)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setView(layout)
			.setNegativeButton(android.R.string.cancel,  new NoOpDialogListener(this))
			.setPositiveButton(R.string.mx_google_market, new PlayerWarningOkListener(this, check))
			.create()
			.show();
		}
		else
		{
			// Double negative: in search mode the result is a programme, so the archive is
			// requested with its start time; in every other mode the live URL is requested.
			if (!isNotSearchMode())
			{
				controller.requestArchive(channel.getChannelId(), channel.getStartTime(), channel.isFavorite(), links);
			}
			else
			{
				controller.requestUrl(channel, links);				
			}
		}
	}
	
	/**
	 * Reverse of the add path in toggleFavorite, used when the item object is at hand.
	 */
	private void removeFavorite(NovoeTVChannel item)
	{
		controller.removeFavorite(item.getChannelId());
		PreferenceStore.getInstance().removeFavorite(item.getChannelId());
		item.setLocked(false);
		saveFavoriteStatus(item.getChannelId(), false);
		ChannelListAdapter channels = (ChannelListAdapter) channelList.getAdapter();
		if (channels != null) channels.notifyDataSetChanged();
	}
	
	/**
	 * Used from the confirmation dialog, which only keeps the id, so the adapter item is found by
	 * setFavoriteFlagById.
	 */
	void removeFavoriteById(int channelId)
	{
		controller.removeFavorite(channelId);
		PreferenceStore.getInstance().removeFavorite(channelId);
		setFavoriteFlagById(channelId, false);
		saveFavoriteStatus(channelId, false);
		ChannelListAdapter channels = (ChannelListAdapter) channelList.getAdapter();
		if (channels != null) channels.notifyDataSetChanged();		
	}
	
	/**
	 * Builds a fresh popup each time and leaves showing it to the caller. Channels where
	 * isRecording() is true get favorite, play and EPG entries, plus favorite programme when
	 * isReplay() is true; all others get only play.
	 */
	private void showChannelMenu(NovoeTVChannel item)
	{
		ListItem fav = new ListItem(MENU_FAVORITE, getResources().getString(R.string.add_remove_fav_channel), getResources().getDrawable(android.R.drawable.btn_star_big_on));
		// The play label says video or audio depending on isRecording().
		ListItem play = new ListItem(MENU_PLAY, getResources().getString(item.isRecording() ? R.string.play_video : R.string.play_audio), getResources().getDrawable(R.drawable.play_icon));
		// With a replay archive the entry opens the archive; otherwise it shows only the EPG and
		// uses a different icon.
		ListItem epg = new ListItem(MENU_EPG, item.isReplay() ? getResources().getString(R.string.show_archive) : getResources().getString(R.string.show_epg),
                item.isReplay() ? getResources().getDrawable(R.drawable.epg_icon) : getResources().getDrawable(R.drawable.epg_icon_no_archive));
		ListItem fep = new ListItem(MENU_FAVORITE_PROGRAM, getResources().getString(R.string.add_remove_fav_program), getResources().getDrawable(R.drawable.favorite_program_icon));
		
		actionMenu = new ActionPopup(this, ActionPopup.ORIENTATION_VERTICAL);

		if (item.isRecording())
		{
			actionMenu.addItem(fav);
			actionMenu.addItem(play);
			actionMenu.addItem(epg);
	
			if (item.isReplay())
			{
				actionMenu.addItem(fep);
			}
		}
		else
		{
			actionMenu.addItem(play);
		}
		
		actionMenu.setItemListener(new ChannelMenuListener(this, item));
		actionMenu.setOnDismissListener(new ChannelMenuDismissListener(this));
	}
	
	/**
	 * Search results arrive as extra channels and replace the list contents directly.
	 */
	private void updateChannelAdapter(ChannelData event)
	{
		ChannelListAdapter channels = (ChannelListAdapter) channelList.getAdapter();
		
		if (channels != null)
		{
			channels.setChannels(event.getExtraChannels());
			channels.notifyDataSetChanged();
		}
	}

	/**
	 * Opens the archive screen for the current programme, with request code 1 so onActivityResult
	 * can tell it apart. A null item shows the no_archive toast.
	 */
	final void openArchive(NovoeTVChannel item)
	{
		if (item != null)
		{
			Intent intent = new Intent(this, ArchiveActivity.class);
			
			intent.putExtra("cid", item.getChannelId());
			intent.putExtra("start", item.getProgramBegin());
			intent.putExtra("end", item.getProgramEnd());

			// Programme times are in seconds; e.g. a begin of 1000 gives 1000000 ms, and a begin
			// of 0 or less falls back to the current time.
			long timeStamp = item.getProgramBegin() * 1000L;
			
			if (timeStamp <= 0) timeStamp = System.currentTimeMillis();
			
			Date date = new Date(timeStamp);
			date = AppSettings.startOfDay(date);
			
			// The day start is passed back in seconds, like the begin and end extras.
			long gmtDayStart = date.getTime() / 1000L;
			
			intent.putExtra("gmt", gmtDayStart);
			// Without replay the archive screen shows only the EPG; isFavorite() marks the channel
			// as protected.
			intent.putExtra("show_epg_only", !item.isReplay());
			intent.putExtra("protected", item.isFavorite());
			
			// Stamped so a long stay in the archive triggers a reload when it returns.
			archiveOpenTime = System.currentTimeMillis();
			
			startActivityForResult(intent, 1);
		}
		else
		{
			Toast.makeText(this, getResources().getString(R.string.no_archive), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Channels where isFavorite() is true are protected: a code dialog is shown and its OK
	 * listener continues with the channel and the shared links buffer. Other channels go straight
	 * to playChannel with no links.
	 */
	final void onChannelSelected(NovoeTVChannel item)
	{
		StringBuilder linksString = new StringBuilder();
		
		if (item != null)
		{
			// Recorded before any dialog so accept can match the URL answer to this channel.
			selectedChannelId = item.getChannelId();
			
			if (item.isFavorite())
			{
				LayoutInflater inflater = LayoutInflater.from(this);
				final View passwordEntryView = inflater.inflate(R.layout.protected_channel, null);
				final NovoeTVChannel protChannel = item;
				
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.setTitle(getResources().getString(R.string.protected_channel));
				alert.setMessage(getResources().getString(R.string.enter_code));

				TextView tv = (TextView) passwordEntryView.findViewById(R.id.info);
				
				tv.setText("");
				alert.setView(passwordEntryView);

				alert.setPositiveButton(getResources().getString(android.R.string.ok), new ParentalCodeClickListener2(this, passwordEntryView, linksString, protChannel));

				alert.setNegativeButton(getResources().getString(android.R.string.cancel), new NoOpDialogListener(this));
				alert.show();
			}				
			else
			{		
				playChannel(item, "");
			}
		}
	}
	
	/**
	 * Stores the channel's current programme in ProgramScheduleStore, reusing entry fields for
	 * channel data (genre holds the stream URL, favorite and reminder hold the protected and
	 * replay flags). The store is opened and closed within this call.
	 */
	final void addFavoriteProgram(NovoeTVChannel item)
	{
		ProgramScheduleStore programBuilder = new ProgramScheduleStore(this).open();
		ProgramEntry program = new ProgramEntry();
		
		program.setGenre(item.getFullStreamUrl());
		program.setChannelNumber(item.getChannelId());
		program.setChannelName(item.getTitle());
		program.setFavorite(item.isFavorite());
		program.setReminder(item.isReplay());
		program.setBegin(item.getProgramBegin());
		program.setEnd(item.getProgramEnd());
		program.setSummary(item.getProgramTitle());
		
		programBuilder.addItem(program);
		programBuilder.close();

		Toast toast = Toast.makeText(this, String.format(getResources().getString(R.string.add_fav_program_fmt), item.getProgramTitle()), Toast.LENGTH_SHORT);
		toast.show();
		
		// The parent screen is asked to refresh its favorites so the new programme shows there.
		refreshParent();
	}
	
	/**
	 * True in every mode except the search-results mode id.
	 */
	private boolean isNotSearchMode()
	{
		return groupMode != 5671;
	}
	
	/**
	 * getParent() is non-null only when this screen is hosted inside another activity, which must
	 * be a NovoeTVActivity for the cast.
	 */
	private void refreshParent()
	{
		if (getParent() != null)
		{
			NovoeTVActivity parent = (NovoeTVActivity) getParent();
			if (parent != null) parent.refreshFavorites();
		}
	}

	private boolean isFavoritesMode()
	{
		return groupMode == 5668;
	}
	
	private boolean isAllFavoritesMode()
	{
		return groupMode == 5669;
	}
	
	/**
	 * Same parent lookup as refreshParent, but reloads the parent's current tab.
	 */
	private void reloadParent()
	{
		if (getParent() != null)
		{
			NovoeTVActivity parent = (NovoeTVActivity) getParent();
			if (parent != null) parent.refreshCurrentTab();
		}		
	}
	
	/**
	 * Same parent lookup; opens the parent's menu.
	 */
	private void openParentMenu()
	{
		if (getParent() != null)
		{
			NovoeTVActivity parent = (NovoeTVActivity) getParent();
			if (parent != null) parent.openMenu();
		}		
	}
	
	/**
	 * Click handler for a favorite button in a list row; the button carries its channel.
	 */
	public void FavoriteAddRemove(View v)
	{
		FavoriteButton button = (FavoriteButton) v;
		
		if (button != null)
		{
			final NovoeTVChannel item = button.getChannel();
			toggleFavorite(item);
		}
	}
	
	/**
	 * Click handler for a row's EPG button; a null channel ends in the no_archive toast.
	 */
	public void OpenArchive(View v)
	{
		EpgButton button = (EpgButton) v;
		
		if (button != null)
		{
			final NovoeTVChannel item = button.getChannel();
			openArchive(item);
		}
	}
	
	/**
	 * Takes a View only to match the click-handler form; onKey calls it with null. The OK listener
	 * receives the text field and acts on the entered term.
	 */
	public void SearchInEPG(View v)
	{
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.search_vod_dialog, null);
		String info = getResources().getString(R.string.search_msg);  
		TextView tv = (TextView) layout.findViewById(R.id.search_msg);
		tv.setText(info);
		final EditText text = (EditText) layout.findViewById(R.id.search_text);

		new AlertDialog.Builder(this)
		.setTitle(R.string.search_in_epg)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(layout)
		.setNegativeButton(android.R.string.cancel, new NoOpDialogListener(this))
		.setPositiveButton(android.R.string.ok, new SearchSaveClickListener(this, text))
		.create()
		.show();
	}
	
	/**
	 * A parental code stored in preferences wins; when it is empty the controller's code is
	 * fetched and stored. Either way the controller is then given the code.
	 */
	public void ensureParentalCode()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		String code = settings.getString("parental_code", "");
		
		if ("".equals(code))
		{	
			code = controller.getParentalCode();
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
			editor.putString("parental_code", code);
			editor.commit();
		}

		controller.setParentalCode(code);
	}
	
	/**
	 * Does nothing until the controller holds channel data. Normal groups ask for a channel
	 * update, reloading only when more than 120000 ms have passed since the last save time.
	 */
	public void selectGroup(int gid)
	{
		if (controller.getChannelData() != null)
		{
			groupMode = gid;
			
			if (!isSearchMode())
			{
				boolean reload = System.currentTimeMillis() - AppSettings.getLastSaveTime(this) > 120000;
				
				controller.requestChannelUpdate(reload);

				if (reload) AppSettings.saveLastUpdate(System.currentTimeMillis(), this);
			}
			else
			{
				// Search mode reruns the last saved EPG search. The trimmed term needs at least 3
				// characters: "ab " trims to "ab", length 2, so the list is cleared instead.
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				String searchString = settings.getString("last_epg_search", "");
				if (searchString.trim().length() > 2)
				{
					controller.searchEpg(searchString.trim());
				}
				else
				{
					ChannelListAdapter channels = (ChannelListAdapter) channelList.getAdapter();
					
					if (channels != null)
					{
						channels.clearChannels();
						channels.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void accept(ChannelData event)
	{
		// Each result type from the controller arrives here; types not listed are ignored.
		switch(event.getSourceType())
		{
			case LOGIN:
				// A finished login starts the first channel load without forcing a reload.
				loadChannels(false);
				break;
			case EPG_SEARCH:
				updateChannelAdapter(event);
				break;
			case CHANNEL_LIST:
			case UPDATE_CHANNEL_LIST:
				
				// A nonzero update time marks a failed load; the event's tag holds the message, or
				// the generic error string when the tag is empty.
				if ((int) event.getUpdateTime() != 0)
				{
					String errorMsg;
					
					errorMsg = event.getTag();
					if (errorMsg.equals("")) errorMsg = getResources().getString(R.string.error);
					
					Toast t = Toast.makeText(this, errorMsg, Toast.LENGTH_LONG);
					t.show();			
				}
				else
				{
					this.updateChannelList(event);
				}
			
			break;
			case URL:
			case URL_ARCHIVE:
				// The source id carries the stream URL; an empty one means the request failed.
				String url = event.getSourceId();
				
				if (url.length() == 0)
				{
					Toast t = Toast.makeText(this, getResources().getString(R.string.url_failed), Toast.LENGTH_LONG);
					t.show();
					return;
				}
				else
				{
					NovoeTVChannel ch = event.findChannelById(selectedChannelId);
					String[] list = url.replace("http/ts", "http").split("\\s+");				
					Uri uri = Uri.parse(list[0]);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "video/*");
					
					// The MIME type decides which apps can open the stream: audio when the chosen
					// channel is found and isRecording() is false, video otherwise.
					if (ch != null && !ch.isRecording())
					{
						intent.setDataAndType(uri, "audio/*");
					}
					
					Context context = getApplicationContext();
					
					if (AppSettings.isMxPlayerEnabled(context))
					{
						// When enabled in the settings, the intent is bound to the free MX Player
						// build when present, else to the pro build.
						boolean free = AppSettings.isMxPlayerFreeInstalled(context);
						boolean pro = AppSettings.isMxPlayerProInstalled(context);
						
						// Use MX Player
						if (free || pro)
						{
							intent.setPackage(free ? "com.mxtech.videoplayer.ad" : "com.mxtech.videoplayer.pro");
							intent.putExtra("decode_mode", (byte)2);
						}
					}
					
					// Stamped with request code 3 so onActivityResult can measure how long the
					// player ran.
					playerStartTime = System.currentTimeMillis();
					startActivityForResult(intent, 3);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Needs a logged-in controller; otherwise only a login_failed toast is shown. Re-registers as
	 * callback, then requests the list, reloading when forced or after 120000 ms, and stamps the
	 * time when it reloads.
	 */
	public void loadChannels(boolean force)
	{
		if (controller.isLoggedIn())
		{
			controller.setContext(this);
			controller.setCallback(this);
			
			boolean update = System.currentTimeMillis() - AppSettings.getLastSaveTime(this) > 120000;
			
			if (force) update = true;
			
			controller.requestChannelList(update);
			if (update) AppSettings.saveLastUpdate(System.currentTimeMillis(), this);
		}
		else
		{
			Toast toast = Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_LONG);
			toast.show();			
		}
	}

	public void onServiceReady()
	{
		// ignore
	}
	
	public void onServiceStopped()
	{
		// ignore		
	}
	
	public void setSortMode(int mode)
	{
		sortMode = mode;
	}
	
	/**
	 * Fills the spinner and list from a list event. The group picked for start (favorites, last
	 * group or the first) sets groupMode, which then decides whether the plain visible-channel
	 * list or one group's channels is shown. Every path that fills the list ends in
	 * refreshChannelList.
	 */
	public void updateChannelList(ChannelData event)
	{
		ArrayList<NovoeTVCategory> groups = event.getGroups();
		
		// Position 0 is used unless a start setting chooses another; groupMode is then read from
		// groups at that position, so spinner positions must match indexes in groups.
		int selectGroupId = 0;
		
		// If the groups are currently active and there are groups, the adapter will be updated 
		if (groupsReady && groups.size() > 0)
		{
			// The adapter of the spinner will be refreshed
			GroupSpinnerAdapter adapter = (GroupSpinnerAdapter) groupSpinner.getAdapter();

			if (adapter != null)
			{
				adapter.setGroups(event.getGroups());
			}
				
			groupSpinner.setAdapter(adapter);
	
			if (groupsReady && AppSettings.isStartWithFavorites(getApplicationContext()))
			{
				// Starting with favorites selects spinner position 1.
				selectGroupId = 1;
				groupSpinner.setSelection(1);
			}
			else
			{
				if (groupsReady && AppSettings.isStartWithLastGroup(getApplicationContext()))
				{
					int gid = AppSettings.getGroupIndex(getApplicationContext());
					selectGroupId = adapter.findPosition(gid);				
					groupSpinner.setSelection(selectGroupId);
				}
			}
			
			groupMode = groups.get(selectGroupId).getId();

			if (!(AppSettings.isStartWithFavorites(getApplicationContext()) || AppSettings.isStartWithLastGroup(getApplicationContext()))) adapter.notifyDataSetChanged();
		}

		// Still -1 only when no groups came in, since the block above replaces groupMode whenever
		// groups exist.
		if (groupMode == -1)
		{
			// Without a group, all visible channels get a new adapter, and the spinner gets an
			// adapter only if it still has none.
			ArrayList<NovoeTVChannel> channels = event.getVisibleChannels();

			ChannelListAdapter channelAdapter = new ChannelListAdapter(this, channels);
			channelList.setAdapter(channelAdapter);
			channelAdapter.notifyDataSetChanged();

			// Create the group adapter if the spinner has none yet
			if (groupSpinner != null && groupSpinner.getAdapter() == null)
			{
				groups = event.getGroups();
				
				GroupSpinnerAdapter groupAdapter = new GroupSpinnerAdapter(this, groups);
				groupSpinner.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
			}
			
			this.refreshChannelList();
		}
		else
		{
			// All-favorites mode shows the locked channels of group 0.
			if (isAllFavoritesMode())
			{
				// With the favorites start setting, the list is rebuilt only from the controller's
				// data and the event's groups are not read.
				if (groupsReady && AppSettings.isStartWithFavorites(getApplicationContext()))
				{
					this.refreshChannelList();
					return;
				}
				
				ChannelListAdapter channelAdapter = (ChannelListAdapter) channelList.getAdapter();
	
				groups = event.getGroups();

				if (0 < groups.size())
				{
					if (groups.get(0).getChannels().size() > 0)
					{			
						channelAdapter.clearChannels();
						
						ArrayList<NovoeTVChannel> channels = groups.get(0).getChannels();
						
						for(int i = 0; i < channels.size(); i++)
						{
							NovoeTVChannel item = channels.get(i);
			
							if (item.isLocked()) channelAdapter.add(item);
						}
						
						channelAdapter.notifyDataSetChanged();
					}			
				}
			}
			else
			{
				if (groupsReady && AppSettings.isStartWithFavorites(getApplicationContext()))
				{
					this.refreshChannelList();
					return;
				}
				
				groups = event.getGroups();
				
				// Looks for the group whose id equals groupMode; when none matches, the list is
				// left unchanged.
				for(int i = 0; i < groups.size(); i++)
				{
					if (groups.get(i).getId() == groupMode)
					{
						ChannelListAdapter channelAdapter = (ChannelListAdapter) channelList.getAdapter();
						channelAdapter.clearChannels();
	
						if (groups.get(i).getChannels().size() > 0)
						{			
							ArrayList<NovoeTVChannel> channels = groups.get(i).getChannels();
							
							String groupName = "";

							// In favorites mode a header is added each time the description
							// changes: descriptions A, A, B give header A, two channels, header B,
							// one channel.
							for(int j = 0; j < channels.size(); j++)
							{
								NovoeTVChannel item = channels.get(j);

								// Add section in case of favourites
								if (!groupName.equals(item.getDescription()) && isFavoritesMode())
								{
									channelAdapter.addHeader(item.getDescription());
									groupName = item.getDescription();
								}

								channelAdapter.add(item);
							}
						}
						
						channelAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
			
			// Rebuilds once more from the controller's data, which also applies the sort order.
			this.refreshChannelList();
		}
	}

	/**
	 * Only switching on re-registers with the controller; switching off just clears the flag.
	 */
	public void setListening(boolean listen)
	{
		listening = listen;
		
		if (listening)
		{
			controller.setContext(this);
			controller.setCallback(this);
		}
	}
	
	/**
	 * Rebuilds the adapter from the controller data for the current mode: the favorites of group
	 * 0, the channels of the group whose id equals groupMode, or the search results. Each entry is
	 * added as a new NovoeTVChannel built from the source item.
	 */
	public void refreshChannelList()
	{
		ChannelListAdapter channelAdapter = (ChannelListAdapter) channelList.getAdapter();

		if (channelAdapter != null)
		{
			ArrayList<NovoeTVChannel> newList = new ArrayList<NovoeTVChannel>();
			
			// Reads the controller's data directly, so it must not be null once an adapter exists.
			ArrayList<NovoeTVCategory> groups = controller.getChannelData().getGroups();

			if (isAllFavoritesMode())
			{
				if (0 < groups.size())
				{
					if (groups.get(0).getChannels().size() > 0)
					{
						ArrayList<NovoeTVChannel> channels = groups.get(0).getChannels();
						
						for(int i = 0; i < channels.size(); i++)
						{
							NovoeTVChannel item = channels.get(i);
			
							if (item.isLocked())
							{
								// Copies of the channels are listed, so the adapter's items are
								// separate objects from those in the groups.
								newList.add(new NovoeTVChannel(item));
							}
						}
					}			
				}
			}
			else
			{
				if (!isSearchMode())
				{
					for(int i = 0; i < groups.size(); i++)
					{
						if (groups.get(i).getId() == groupMode)
						{
							if (groups.get(i).getChannels().size() > 0)
							{
								ArrayList<NovoeTVChannel> channels = groups.get(i).getChannels();
								
								for(int j = 0; j < channels.size(); j++)
								{
									NovoeTVChannel item = channels.get(j);
									newList.add(new NovoeTVChannel(item));
								}
							}
							
							break;
						}
					}
				}
				else
				{
					ArrayList<NovoeTVChannel> channels = controller.getChannelData().getExtraChannels();
					
					for(int j = 0; j < channels.size(); j++)
					{
						NovoeTVChannel item = channels.get(j);
						newList.add(new NovoeTVChannel(item));
					}
				}
			}
			
			// Sorting and grouping exclude each other: sorted lists are always set flat, and only
			// unsorted favorites mode uses the grouped form with headers.
			if (sortMode != 0) Collections.sort(newList, new ChannelComparator(this));
			
			if (sortMode != 0)
			{
				channelAdapter.setChannels(newList);
			}
			else
			{
				if (isFavoritesMode())
				{
					channelAdapter.setGroupedChannels(newList);
				}
				else
				{
					channelAdapter.setChannels(newList);
				}
			}
			
			channelAdapter.notifyDataSetChanged();
		}
	}

	public boolean isSearchMode()
	{
		return groupMode == 5671;
	}
	
	/**
	 * Position 1 is the same position used for the favorites start setting.
	 */
	public void selectFirstGroup()
	{
		groupSpinner.setSelection(1);
	}
	
	public void openGroupSpinner()
	{
		groupSpinner.performClick();		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{ 
		// Every request code from this screen re-registers with the controller first, since
		// another screen may hold the callback; code 2 does nothing more.
		if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
	
			controller.setCallback(this);
			controller.setContext(this);
			
			switch(requestCode)
			{
			// Archive return. A true UpdateFavoritePrograms extra refreshes the parent and skips
			// the reload check.
			case 1:
				boolean refresh = false;
				if (data != null)
				{
					Bundle bundle = data.getExtras();
					
					if (bundle != null) refresh = bundle.getBoolean("UpdateFavoritePrograms");
					
					if (refresh)
					{
						this.refreshParent();
						return;
					}
				}
				
				// Reloads when the archive stayed open more than 120000 ms: opened at t and back
				// at t + 150000 reloads, back at t + 60000 does not.
				refresh = System.currentTimeMillis() - archiveOpenTime > 120000;
		
				if (refresh)
				{
					AppSettings.saveLastUpdate(System.currentTimeMillis(), this);
					controller.requestChannelList(true);					
				}
				break;
			case 3:
				// Player return: the stamp is reset and the same 120000 ms rule applies to the
				// time spent in the player.
				long delay = System.currentTimeMillis() - playerStartTime;
				playerStartTime = 0;
				
				refresh = delay > 120000;				
				
				if (refresh)
				{
					AppSettings.saveLastUpdate(System.currentTimeMillis(), this);
					controller.requestChannelList(true);					
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
        // Back never closes the screen directly; the exit dialog decides.
        ChannelsDialog alertDialog = new ChannelsDialog(this, this, R.string.exit);
        alertDialog.show();
	}

	/**
	 * Handles key-down events from the list. With no selected item, the M, F, A and R cases fall
	 * through to the next case, ending at S, whose break, like C, leads to opening the group
	 * spinner.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(keyCode)
			{
				// The call key opens the EPG search dialog.
				case KeyEvent.KEYCODE_CALL:
				{
					SearchInEPG(null);
					return true;
				}
				case KeyEvent.KEYCODE_M:
				{
					// M opens the channel menu for the selected row, anchored to the list.
					NovoeTVChannel item = (NovoeTVChannel) channelList.getSelectedItem();
					
					if (item != null)
					{
						showChannelMenu(item);
						actionMenu.show(channelList);
						actionMenu.setAnimationMode(ActionPopup.ANIMATION_REFLECT);
						return true;
					}
				}
				case KeyEvent.KEYCODE_F:
				{
					NovoeTVChannel item = (NovoeTVChannel) channelList.getSelectedItem();
					
					if (item != null)
					{
						toggleFavorite(item);
						return true;
					}
				}
				case KeyEvent.KEYCODE_A:
				{
					NovoeTVChannel item = (NovoeTVChannel) channelList.getSelectedItem();
					
					if (item != null)
					{
						openArchive(item);
						return true;
					}
				}
				// R forces a reload of the channel list.
				case KeyEvent.KEYCODE_R:
				{
					NovoeTVChannel item = (NovoeTVChannel) channelList.getSelectedItem();
					
					if (item != null)
					{
						loadChannels(true);
						return true;
					}
					// No break
				}
				case KeyEvent.KEYCODE_S:
				{
					NovoeTVChannel item = (NovoeTVChannel) channelList.getSelectedItem();
					
					if (item != null)
					{
						openParentMenu();
						return true;
					}
					break;
				}
				case KeyEvent.KEYCODE_C:
					break;
				// V reloads the parent's current tab; any key not listed returns false so the list
				// handles it.
				case KeyEvent.KEYCODE_V:
				{
					reloadParent();
					return true;
				}
				default:
					return false;
			}
			
			openGroupSpinner();
			return true;
		}
		
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme has to be set before super.onCreate and setContentView; an index outside 0 to
		// 2 keeps the manifest theme.
		switch(AppSettings.getThemeIndex(getApplicationContext()))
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

		// A window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channels_main_layout);
		listening = false;
		// -1 means no group yet, so the first list event uses the visible-channel path unless it
		// brings groups.
		groupMode = -1;
		groupsReady = true;

		controller = AccountService.getInstance();
		controller.setContext(this);
		controller.setCallback(this);
		
		channelList = (ListView) findViewById(R.id.channels_list);
		channelList.setOnItemClickListener(this);
		channelList.setOnItemLongClickListener(this);
		channelList.setClickable(true);
		channelList.setOnKeyListener(this);
		
	    ColorDrawable color = new ColorDrawable(0xAA7B7B7B);
		
		channelList.setDivider(color);
		channelList.setDividerHeight(1);

		groupSpinner = (Spinner) findViewById(R.id.groups_spinner);
		
		// Group choices go to ChannelSpinnerListener rather than this activity's own empty
		// onItemSelected.
		groupSpinner.setOnItemSelectedListener(new ChannelSpinnerListener(this, this, controller));

		// Empty adapters are set at once so later code can fetch and fill them instead of creating
		// them.
		GroupSpinnerAdapter groupAdapter = new GroupSpinnerAdapter(this, new ArrayList<NovoeTVCategory>());
		groupSpinner.setAdapter(groupAdapter);
		
		ChannelListAdapter channelAdapter = new ChannelListAdapter(this, new ArrayList<NovoeTVChannel>());
		channelList.setAdapter(channelAdapter);
		
		// Runs after the controller is obtained, because it may read the code from it.
		ensureParentalCode();

		sortMode = AppSettings.getSortIndex(getBaseContext());
		displayMode = AppSettings.getStoredIndex(getBaseContext());
		selectedChannelId = -1;
		
		long reloadTime = System.currentTimeMillis();
		archiveOpenTime = reloadTime;
		playerStartTime = reloadTime;
		// Backdates the last update by 120000 ms so the time window is already counted as passed;
		// loadChannels(true) then reloads and stamps the real time.
		AppSettings.saveLastUpdate(System.currentTimeMillis() - 120000, this);
				
		loadChannels(true);
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		controller.setContext(this);
		controller.setCallback(this);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle state)
	{
		super.onRestoreInstanceState(state);
	}
	
	@Override
	protected void onResume()
	{
		// AccountService is a shared instance, so returning here takes the callback and context back
		// from whichever screen held them.
		controller.setContext(this);
		controller.setCallback(this);
		super.onResume();
	}
	
	/**
	 * Only the group id is written to the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
	    outState.putInt("SelectedGroup", groupMode);
	}
	
	/**
	 * Each return to the foreground takes the controller's context and callback back.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		controller.setContext(this);
		controller.setCallback(this);
	}

	/**
	 * The clicked row's channel goes through the protection check before it plays.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		NovoeTVChannel item = (NovoeTVChannel) channelList.getItemAtPosition(position);
		this.onChannelSelected(item);
	}
	
	/**
	 * Returning true consumes the long press, so no click follows. The menu is built and then
	 * shown at the pressed row.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		ListView lv = (ListView) parent;
		ChannelListAdapter channelAdapter = (ChannelListAdapter) lv.getAdapter();
		NovoeTVChannel item = (NovoeTVChannel) channelAdapter.getItem(position);
		
		if (item != null)
		{
			showChannelMenu(item);
			actionMenu.show(view);
			actionMenu.setAnimationMode(ActionPopup.ANIMATION_REFLECT);			
		}
		
		return true;
	}

	/**
	 * Empty; group changes are handled by ChannelSpinnerListener.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
