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

import de.rallerel.NovoeTV.service.AppConfig;
import de.rallerel.NovoeTV.service.Channel;
import de.rallerel.NovoeTV.service.ChannelGroup;
import de.rallerel.NovoeTV.service.NovoeTVActivity;
import de.rallerel.NovoeTV.service.ServiceEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

/**
 * Channel list screen with a group spinner. It registers itself as the listener of the shared
 * AppConfig controller and rebuilds the list from the events the controller sends back.
 */
public class ChannelsActivity extends Activity implements View.OnKeyListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, DataListener
{
	private static final int MENU_FAVORITE = 1;
	private static final int MENU_EPG = 2;
	private static final int MENU_FAVORITE_PROGRAM = 3;
	private static final int MENU_PLAY = 4;

	AppConfig controller = null;
	private ListView channelList = null;
	private Spinner groupSpinner = null;

	Boolean groupsReady;
	int groupMode;
	int sortMode;
	ActionMenu actionMenu = null;

	private boolean listening;
	private int selectedChannelId = -1;
	private int displayMode;
	private long archiveOpenTime;
	private long playerStartTime;
	
	/**
	 * Returns local midnight for the given instant, in UTC millis. For example, with time 90000000
	 * and an offset of 10800000: (100800000 / 86400000) * 86400000 = 86400000, minus the offset
	 * gives 75600000.
	 */
	public static long getDayStart(Date date) {
	    final long localTimeOffset = TimeZone.getDefault().getOffset(date.getTime());
	    return new Date((((date.getTime() + localTimeOffset) / 86400000L) * 86400000L) - localTimeOffset).getTime();
	}
	
	/**
	 * Only the first matching entry in the adapter is flagged. The controller data is left
	 * untouched here.
	 */
	private void setFavoriteFlagById(int contId, boolean fav)
	{
		ChannelAdapter channels = (ChannelAdapter) channelList.getAdapter();
		
		if (channels != null)
		{
			for(int i = 0; i < channels.getCount(); i++)
			{
				Channel item = (Channel) channels.getItem(i);
				
				if (item != null && item.getId() == contId)
				{
					item.setFavorite(fav);
					break;
				}
			}
		}	
	}
	
	/**
	 * The same id is written both as a group favorite and as a channel favorite. Each call checks
	 * getData() for null separately.
	 */
	private void saveFavoriteStatus(long contId, boolean favorite)
	{
		if (controller.getData() != null) controller.getData().setGroupFavorite(contId, favorite);
		if (controller.getData() != null) controller.getData().setChannelFavorite(contId, favorite);
	}
	
	/**
	 * Adding a favorite is refused with a toast when the favorites list is full. Removing one
	 * shows a confirmation dialog unless the user turned it off, in which case the favorite is
	 * removed at once.
	 */
	private void toggleFavorite(Channel item)
	{
		if (item == null) return;
		
		boolean favorite = item.isFavorite();
		int id = item.getId();
		
		if (favorite == false)
		{
			if (!AppInitializer.getInstance().isFavoritesFull())
			{
				AppInitializer.getInstance().addFavorite(id);
				item.setFavorite(true);
				controller.addFavorite(id);
				saveFavoriteStatus(id, true);
				ChannelAdapter channels = (ChannelAdapter) channelList.getAdapter();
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
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			// The preference defaults to true, so the warning shows until the checkbox turns it
			// off.
			if (settings.getBoolean("delete_favorite_warning_message", true))
			{
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.delete_favorite_warning, null);
				final CheckBox check = (CheckBox) layout.findViewById(R.id.delete_favorite_check_not_show_again);
				
				check.setText(getResources().getString(R.string.check_not_show_again));
				String warning = getResources().getString(R.string.delete_favorite_warning_msg);  
				TextView tv = (TextView) layout.findViewById(R.id.delete_favorite_warning_message);
				tv.setText(warning);
	
				check.setOnCheckedChangeListener(new DeleteWarningCheckListener2(this));
	
				final int channelId = id;
				
				new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setView(layout)
				.setNegativeButton(android.R.string.cancel,  new DeleteWarningCancelListener(this))
				.setPositiveButton(android.R.string.ok, new DeleteWarningOkListener(this, check, channelId))
				.create()
				.show();
			}
			else
			{
				removeFavorite(item);
			}
		}
	}
	
	private void playChannel(Channel channel, String links)
	{
		Context context = getApplicationContext();
		boolean flag = false;
		
		if (AppUtils.isMxPlayerFreeInstalled(context) || AppUtils.isMxPlayerProInstalled(context)) flag = true;
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean showMessage = settings.getBoolean("show_player_warning_message", true);
		
		// Without an MX Player install, the warning replaces playback entirely, so no URL is
		// requested on this path.
		if (!flag && showMessage)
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
			.setNegativeButton(android.R.string.cancel,  new PlayerWarningCancelListener(this))
			.setPositiveButton(R.string.mx_google_market, new PlayerWarningOkListener(this, check))
			.create()
			.show();
		}
		else
		{
			// In search mode the archive URL is requested at the program's start time. Otherwise
			// the live URL is requested.
			if (!isNotSearchMode())
			{
				controller.requestArchiveUrl(channel, channel.getStartTime(), links);
			}
			else
			{
				controller.requestUrl(channel, links);				
			}
		}
	}
	
	private void removeFavorite(Channel item)
	{
		controller.removeFavorite(item.getId());
		AppInitializer.getInstance().removeFavorite(item.getId());
		item.setFavorite(false);
		saveFavoriteStatus(item.getId(), false);
		ChannelAdapter channels = (ChannelAdapter) channelList.getAdapter();
		if (channels != null) channels.notifyDataSetChanged();
	}
	
	/**
	 * This is used when only the id is known (from the dialog listener), so the adapter entry is
	 * found by scanning.
	 */
	private void removeFavoriteById(int channelId)
	{
		controller.removeFavorite(channelId);
		AppInitializer.getInstance().removeFavorite(channelId);
		setFavoriteFlagById(channelId, false);
		saveFavoriteStatus(channelId, false);
		ChannelAdapter channels = (ChannelAdapter) channelList.getAdapter();
		if (channels != null) channels.notifyDataSetChanged();		
	}
	
	private void showChannelMenu(Channel item)
	{
		ChannelMenuItem fav = new ChannelMenuItem(MENU_FAVORITE, getResources().getString(R.string.add_remove_fav_channel), getResources().getDrawable(android.R.drawable.btn_star_big_on));
		ChannelMenuItem play = new ChannelMenuItem(MENU_PLAY, getResources().getString(item.isVideo() ? R.string.play_video : R.string.play_audio), getResources().getDrawable(R.drawable.play_icon));
		ChannelMenuItem epg = new ChannelMenuItem(MENU_EPG, item.hasArchive() ? getResources().getString(R.string.show_archive) : getResources().getString(R.string.show_epg),
                item.hasArchive() ? getResources().getDrawable(R.drawable.epg_icon) : getResources().getDrawable(R.drawable.epg_icon_no_archive));
		ChannelMenuItem fep = new ChannelMenuItem(MENU_FAVORITE_PROGRAM, getResources().getString(R.string.add_remove_fav_program), getResources().getDrawable(R.drawable.favorite_program_icon));
		
		actionMenu = new ActionMenu(this, 1);

		if (item.isVideo())
		{
			actionMenu.addActionItem(fav);
			actionMenu.addActionItem(play);
			actionMenu.addActionItem(epg);
	
			if (item.hasArchive())
			{
				actionMenu.addActionItem(fep);
			}
		}
		else
		{
			actionMenu.addActionItem(play);
		}
		
		actionMenu.setOnActionItemClickListener(new ChannelMenuListener(this, item));
		actionMenu.setOnDismissListener(new ChannelMenuDismissListener(this));
	}
	
	private void updateChannelAdapter(ServiceEvent event)
	{
		ChannelAdapter channels = (ChannelAdapter) channelList.getAdapter();
		
		if (channels != null)
		{
			channels.setChannels(event.getSearchResults());
			channels.notifyDataSetChanged();
		}
	}

	/**
	 * Start and end are in seconds, so they are scaled to millis. For example, a start of 1000
	 * becomes 1000000 ms. A start of 0 or less falls back to now. The GMT value is converted back
	 * to seconds before it is sent.
	 */
	final void openArchive(Channel item)
	{
		if (item != null)
		{
			Intent intent = new Intent(this, ArchiveActivity.class);
			
			intent.putExtra("cid", item.getId());
			intent.putExtra("start", item.getStartTime());
			intent.putExtra("end", item.getEndTime());

			long timeStamp = item.getStartTime() * 1000L;
			
			if (timeStamp <= 0) timeStamp = System.currentTimeMillis();
			
			Date date = new Date(timeStamp);
			date = AppUtils.toGmtDate(date);
			
			long gmtDayStart = date.getTime() / 1000L;
			
			intent.putExtra("gmt", gmtDayStart);
			intent.putExtra("show_epg_only", !item.hasArchive());
			intent.putExtra("protected", item.isProtected());
			
			// Read back in onActivityResult for request code 1 to decide whether the channel list
			// is stale.
			archiveOpenTime = System.currentTimeMillis();
			
			startActivityForResult(intent, 1);
		}
		else
		{
			Toast.makeText(this, getResources().getString(R.string.no_archive), Toast.LENGTH_LONG).show();
		}
	}

	final void onChannelSelected(Channel item)
	{
		StringBuilder linksString = new StringBuilder();
		
		if (item != null)
		{
			// Remembered so the later URL event can find this channel and pick the audio or video
			// MIME type.
			selectedChannelId = item.getId();
			
			if (item.isProtected())
			{
				LayoutInflater inflater = LayoutInflater.from(this);
				final View passwordEntryView = inflater.inflate(R.layout.protected_channel, null);
				final Channel protChannel = item;
				
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.setTitle(getResources().getString(R.string.protected_channel));
				alert.setMessage(getResources().getString(R.string.enter_code));

				TextView tv = (TextView) passwordEntryView.findViewById(R.id.info);
				
				tv.setText("");
				alert.setView(passwordEntryView);

				alert.setPositiveButton(getResources().getString(android.R.string.ok), new ProtectedCodeOkListener(this, passwordEntryView, linksString, protChannel));

				alert.setNegativeButton(getResources().getString(android.R.string.cancel), new ProtectedCodeCancelListener(this));
				alert.show();
			}				
			else
			{		
				playChannel(item, "");
			}
		}
	}
	
	final void addFavoriteProgram(Channel item)
	{
		FavoriteProgramBuilder programBuilder = new FavoriteProgramBuilder(this).open();
		FavoriteProgram program = new FavoriteProgram();
		
		program.setIcon(item.getIcon());
		program.setChannelId(item.getId());
		program.setChannelName(item.getName());
		program.setProtected(item.isProtected());
		program.setHasArchive(item.hasArchive());
		program.setProgramId(item.getProgramId());
		program.setStartTime(item.getStartTime());
		program.setEndTime(item.getEndTime());
		program.setProgramName(item.getProgramName());
		
		programBuilder.addProgram(program);
		programBuilder.close();

		Toast toast = Toast.makeText(this, String.format(getResources().getString(R.string.add_fav_program_fmt), item.getProgramName()), Toast.LENGTH_SHORT);
		toast.show();
		
		refreshParent();
	}
	
	/**
	 * Exact negation of isSearchMode.
	 */
	private boolean isNotSearchMode()
	{
		return groupMode != 5671;
	}
	
	private void refreshParent()
	{
		if (getParent() != null)
		{
			NovoeTVActivity parent = (NovoeTVActivity) getParent();
			if (parent != null) parent.refreshFavoritePrograms();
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
	
	private void reloadParent()
	{
		if (getParent() != null)
		{
			NovoeTVActivity parent = (NovoeTVActivity) getParent();
			if (parent != null) parent.reload();
		}		
	}
	
	private void openParentMenu()
	{
		if (getParent() != null)
		{
			NovoeTVActivity parent = (NovoeTVActivity) getParent();
			if (parent != null) parent.openMenu();
		}		
	}
	
	public void FavoriteAddRemove(View v)
	{
		FavoriteButton button = (FavoriteButton) v;
		
		if (button != null)
		{
			final Channel item = button.getChannel();
			toggleFavorite(item);
		}
	}
	
	public void OpenArchive(View v)
	{
		EpgButton button = (EpgButton) v;
		
		if (button != null)
		{
			final Channel item = button.getChannel();
			openArchive(item);
		}
	}
	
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
		.setNegativeButton(android.R.string.cancel, new SearchCancelListener(this))
		.setPositiveButton(android.R.string.ok, new SearchOkListener(this, text))
		.create()
		.show();
	}
	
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
	
	public void selectGroup(int gid)
	{
		if (controller.getData() != null)
		{
			groupMode = gid;
			
			if (!isSearchMode())
			{
				// The server is asked to reload only when the last update is more than 120000 ms
				// (2 minutes) old. The timestamp is moved only when a reload was requested.
				boolean reload = (System.currentTimeMillis() - AppUtils.getLastUpdateTime(this) > 120000) ? true : false;
				
				controller.requestChannelUpdate(reload);

				if (reload) AppUtils.setLastUpdateTime(System.currentTimeMillis(), this);
			}
			else
			{
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				String searchString = settings.getString("last_epg_search", "");
				// A search needs at least 3 non-blank characters. Shorter saved text just empties
				// the list.
				if (searchString.trim().length() > 2)
				{
					controller.searchEpg(searchString.trim());
				}
				else
				{
					ChannelAdapter channels = (ChannelAdapter) channelList.getAdapter();
					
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
	public void onDataLoaded(ServiceEvent event)
	{
		switch(event.getType())
		{
			case LOGIN:
				loadChannels(false);
				break;
			case EPG_SEARCH:
				updateChannelAdapter(event);
				break;
			case CHANNEL_LIST:
			case UPDATE_CHANNEL_LIST:
				
				if (event.getErrorCode() != 0)
				{
					String errorMsg;
					
					errorMsg = event.getErrorMessage();
					// An empty server message falls back to the generic error string.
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
				String url = event.getUrl();
				
				// An empty URL aborts playback with a toast.
				if (url.length() == 0)
				{
					Toast t = Toast.makeText(this, getResources().getString(R.string.url_failed), Toast.LENGTH_LONG);
					t.show();
					return;
				}
				else
				{
					Channel ch = event.getChannelById(selectedChannelId);
					// The URL may hold several whitespace-separated entries. Only the first one is
					// played, after any "http/ts" scheme text is rewritten to "http".
					String[] list = url.replace("http/ts", "http").split("\\s+");				
					Uri uri = Uri.parse(list[0]);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "video/*");
					
					if (ch != null && !ch.isVideo())
					{
						intent.setDataAndType(uri, "audio/*");
					}
					
					Context context = getApplicationContext();
					
					if (AppUtils.isMxPlayerEnabled(context))
					{
						boolean free = AppUtils.isMxPlayerFreeInstalled(context);
						boolean pro = AppUtils.isMxPlayerProInstalled(context);
						
						// Use MX Player
						if (free || pro)
						{
							// The free package is preferred when both are installed.
							intent.setPackage(free ? "com.mxtech.videoplayer.ad" : "com.mxtech.videoplayer.pro");
							intent.putExtra("decode_mode", (byte)2);
						}
					}
					
					// Compared against the time the player returns (request code 3) to decide on a
					// refresh.
					playerStartTime = System.currentTimeMillis();
					startActivityForResult(intent, 3);
				}
				break;
			default:
				break;
		}
	}

	public void loadChannels(boolean force)
	{
		if (controller.isLoggedIn())
		{
			controller.setContext(this);
			controller.setListener(this);
			
			// Same 2-minute staleness rule as selectGroup. Passing force skips the check.
			boolean update = (System.currentTimeMillis() - AppUtils.getLastUpdateTime(this) > 120000) ? true : false;
			
			if (force) update = true;
			
			controller.requestChannelList(update);
			if (update) AppUtils.setLastUpdateTime(System.currentTimeMillis(), this);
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
	
	public void updateChannelList(ServiceEvent event)
	{
		ArrayList<ChannelGroup> groups = event.getGroups();
		
		int selectGroupId = 0;
		
		// If the groups are currently active and there are groups, the adapter will be updated 
		if (groupsReady && groups.size() > 0)
		{
			// The adapter of the spinner will be refreshed
			GroupAdapter adapter = (GroupAdapter) groupSpinner.getAdapter();

			if (adapter != null)
			{
				adapter.setGroups(event.getGroups());
			}
				
			groupSpinner.setAdapter(adapter);
	
			// With start-with-favorites, position 1 is selected, so groups must hold at least two
			// entries here.
			if (groupsReady && AppUtils.isStartWithFavorites(getApplicationContext()))
			{
				selectGroupId = 1;
				groupSpinner.setSelection(1);
			}
			else
			{
				if (groupsReady && AppUtils.isStartWithLastGroup(getApplicationContext()))
				{
					int gid = AppUtils.getLastGroupId(getApplicationContext());
					selectGroupId = adapter.getGroupPosition(gid);				
					groupSpinner.setSelection(selectGroupId);
				}
			}
			
			// The group at the chosen spinner position becomes the active mode.
			groupMode = groups.get(selectGroupId).getId();

			if (!(AppUtils.isStartWithFavorites(getApplicationContext()) || AppUtils.isStartWithLastGroup(getApplicationContext()))) adapter.notifyDataSetChanged();
		}

		// groupMode -1 (set in onCreate) means no group has been chosen yet. A fresh adapter is
		// built from all channels in the event.
		if (groupMode == -1)
		{
			ArrayList<Channel> channels = event.getChannels();

			ChannelAdapter channelAdapter = new ChannelAdapter(this, channels);
			channelList.setAdapter(channelAdapter);
			channelAdapter.notifyDataSetChanged();

			// Create the group adapter if the spinner has none yet
			if (groupSpinner != null && groupSpinner.getAdapter() == null)
			{
				groups = event.getGroups();
				
				GroupAdapter groupAdapter = new GroupAdapter(this, groups);
				groupSpinner.setAdapter(groupAdapter);
				groupAdapter.notifyDataSetChanged();
			}
			
			this.refreshChannelList();
		}
		else
		{
			if (isAllFavoritesMode())
			{
				// With start-with-favorites, the list is rebuilt from the controller data instead
				// of from the event groups.
				if (groupsReady && AppUtils.isStartWithFavorites(getApplicationContext()))
				{
					this.refreshChannelList();
					return;
				}
				
				ChannelAdapter channelAdapter = (ChannelAdapter) channelList.getAdapter();
	
				groups = event.getGroups();

				// The all-favorites view filters the first group's channels. When that group is
				// empty, the current list is kept as it is.
				if (0 < groups.size())
				{
					if (groups.get(0).getChannels().size() > 0)
					{			
						channelAdapter.clearChannels();
						
						ArrayList<Channel> channels = groups.get(0).getChannels();
						
						for(int i = 0; i < channels.size(); i++)
						{
							Channel item = channels.get(i);
			
							if (item.isFavorite()) channelAdapter.add(item);
						}
						
						channelAdapter.notifyDataSetChanged();
					}			
				}
			}
			else
			{
				if (groupsReady && AppUtils.isStartWithFavorites(getApplicationContext()))
				{
					this.refreshChannelList();
					return;
				}
				
				groups = event.getGroups();
				
				for(int i = 0; i < groups.size(); i++)
				{
					if (groups.get(i).getId() == groupMode)
					{
						ChannelAdapter channelAdapter = (ChannelAdapter) channelList.getAdapter();
						channelAdapter.clearChannels();
	
						if (groups.get(i).getChannels().size() > 0)
						{			
							ArrayList<Channel> channels = groups.get(i).getChannels();
							
							String groupName = "";

							for(int j = 0; j < channels.size(); j++)
							{
								Channel item = channels.get(j);

								// Add section in case of favourites
								if (groupName != item.getGroupName() && isFavoritesMode())
								{
									channelAdapter.addSection(item.getGroupName());
									groupName = item.getGroupName();
								}

								channelAdapter.add(item);
							}
						}
						
						channelAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
			
			this.refreshChannelList();
		}
	}

	public void setListening(boolean listen)
	{
		listening = listen;
		
		if (listening)
		{
			controller.setContext(this);
			controller.setListener(this);
		}
	}
	
	/**
	 * Rebuilds the adapter from the controller data for the current mode: the favorites of group
	 * 0, the channels of the group whose id equals groupMode, or the search results. Each entry is
	 * added as a new Channel built from the source item.
	 */
	public void refreshChannelList()
	{
		ChannelAdapter channelAdapter = (ChannelAdapter) channelList.getAdapter();

		if (channelAdapter != null)
		{
			ArrayList<Channel> newList = new ArrayList<Channel>();
			
			ArrayList<ChannelGroup> groups = controller.getData().getGroups();

			if (isAllFavoritesMode())
			{
				if (0 < groups.size())
				{
					if (groups.get(0).getChannels().size() > 0)
					{
						ArrayList<Channel> channels = groups.get(0).getChannels();
						
						for(int i = 0; i < channels.size(); i++)
						{
							Channel item = channels.get(i);
			
							if (item.isFavorite())
							{
								newList.add(new Channel(item));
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
								ArrayList<Channel> channels = groups.get(i).getChannels();
								
								for(int j = 0; j < channels.size(); j++)
								{
									Channel item = channels.get(j);
									newList.add(new Channel(item));
								}
							}
							
							break;
						}
					}
				}
				else
				{
					ArrayList<Channel> channels = controller.getData().getSearchResults();
					
					for(int j = 0; j < channels.size(); j++)
					{
						Channel item = channels.get(j);
						newList.add(new Channel(item));
					}
				}
			}
			
			// A sorted list is never split into sections. Sections appear only in favorites mode
			// with sortMode 0.
			if (sortMode != 0) Collections.sort(newList, new ChannelSortComparator(this));
			
			if (sortMode != 0)
			{
				channelAdapter.setChannels(newList);
			}
			else
			{
				if (isFavoritesMode())
				{
					channelAdapter.setChannelsWithSections(newList);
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
		// The listener and context are re-registered for request codes 1, 2 and 3. Only 1
		// (archive) and 3 (player) go on to check for a refresh.
		if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
	
			controller.setListener(this);
			controller.setContext(this);
			
			switch(requestCode)
			{
			case 1:
				boolean refresh = false;
				if (data != null)
				{
					Bundle bundle = data.getExtras();
					
					if (bundle != null) refresh = bundle.getBoolean("UpdateFavoritePrograms");
					
					// When the archive reports changed favorite programs, only the parent is
					// refreshed, and the staleness check is skipped.
					if (refresh)
					{
						this.refreshParent();
						return;
					}
				}
				
				// The archive counts as stale after more than 120000 ms open. A stale list is
				// reloaded with force and the update time is restamped.
				refresh = (System.currentTimeMillis() - archiveOpenTime > 120000) ? true : false;
		
				if (refresh)
				{
					AppUtils.setLastUpdateTime(System.currentTimeMillis(), this);
					controller.requestChannelList(true);					
				}
				break;
			case 3:
				long delay = System.currentTimeMillis() - playerStartTime;
				// Reset so a second result for the same launch measures from 0.
				playerStartTime = 0;
				
				refresh = (delay > 120000) ? true : false;				
				
				if (refresh)
				{
					AppUtils.setLastUpdateTime(System.currentTimeMillis(), this);
					controller.requestChannelList(true);					
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
        ExitDialog3 alertDialog = new ExitDialog3(this, this);
        alertDialog.show();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Only key-down events are handled. Key-up events return false.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_CALL:
				{
					SearchInEPG(null);
					return true;
				}
				// When no channel is selected, the M, F, A and R cases fall through into the
				// following cases. They end at S, whose break opens the group spinner.
				case KeyEvent.KEYCODE_M:
				{
					Channel item = (Channel) channelList.getSelectedItem();
					
					if (item != null)
					{
						showChannelMenu(item);
						actionMenu.show(channelList);
						actionMenu.setAnimStyle(4);
						return true;
					}
				}
				case KeyEvent.KEYCODE_F:
				{
					Channel item = (Channel) channelList.getSelectedItem();
					
					if (item != null)
					{
						toggleFavorite(item);
						return true;
					}
				}
				case KeyEvent.KEYCODE_A:
				{
					Channel item = (Channel) channelList.getSelectedItem();
					
					if (item != null)
					{
						openArchive(item);
						return true;
					}
				}
				case KeyEvent.KEYCODE_R:
				{
					Channel item = (Channel) channelList.getSelectedItem();
					
					if (item != null)
					{
						loadChannels(true);
						return true;
					}
					// No break
				}
				case KeyEvent.KEYCODE_S:
				{
					Channel item = (Channel) channelList.getSelectedItem();
					
					if (item != null)
					{
						openParentMenu();
						return true;
					}
					break;
				}
				case KeyEvent.KEYCODE_C:
					break;
				case KeyEvent.KEYCODE_V:
				{
					reloadParent();
					return true;
				}
				default:
					return false;
			}
			
			// Reached by C, and by S when no channel is selected.
			openGroupSpinner();
			return true;
		}
		
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme must be set before super.onCreate to apply. Any other size value keeps the
		// default theme.
		switch(AppUtils.getThemeSize(getApplicationContext()))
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

		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channels_main_layout);
		listening = false;
		groupMode = -1;
		// Set here to true and never changed in this class.
		groupsReady = true;

		controller = AppConfig.getInstance();
		controller.setContext(this);
		controller.setListener(this);
		
		channelList = (ListView) findViewById(R.id.channels_list);
		channelList.setOnItemClickListener(this);
		channelList.setOnItemLongClickListener(this);
		channelList.setClickable(true);
		channelList.setOnKeyListener(this);
		
	    ColorDrawable color = new ColorDrawable(0xAA7B7B7B);
		
		channelList.setDivider(color);
		channelList.setDividerHeight(1);

		groupSpinner = (Spinner) findViewById(R.id.groups_spinner);
		
		groupSpinner.setOnItemSelectedListener(new GroupSelectedListener(this, this, controller));

		GroupAdapter groupAdapter = new GroupAdapter(this, new ArrayList<ChannelGroup>());
		groupSpinner.setAdapter(groupAdapter);
		
		ChannelAdapter channelAdapter = new ChannelAdapter(this, new ArrayList<Channel>());
		channelList.setAdapter(channelAdapter);
		
		AppUtils.initBitrate(this);
		AppUtils.initStreamServer(this);
		AppUtils.initTimeshift(this);
		AppUtils.initCaching(this);
		AppUtils.initTimezone(this);
		
		ensureParentalCode();

		sortMode = AppUtils.getSortMode(getBaseContext());
		displayMode = AppUtils.getDisplayMode(getBaseContext());
		selectedChannelId = -1;
		
		long reloadTime = System.currentTimeMillis();
		archiveOpenTime = reloadTime;
		playerStartTime = reloadTime;
		// Back-dated by 2 minutes so the next staleness check asks for a reload.
		// loadChannels(true) restamps it when the controller is logged in.
		AppUtils.setLastUpdateTime(System.currentTimeMillis() - 120000, this);
				
		loadChannels(true);
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		controller.setContext(this);
		controller.setListener(this);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle state)
	{
		super.onRestoreInstanceState(state);
	}
	
	@Override
	protected void onResume()
	{
		// AppConfig is a shared instance, so returning here takes the listener and context back
		// from whichever screen held them.
		controller.setContext(this);
		controller.setListener(this);
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
	    outState.putInt("SelectedGroup", groupMode);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		controller.setContext(this);
		controller.setListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Channel item = (Channel) channelList.getItemAtPosition(position);
		this.onChannelSelected(item);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		ListView lv = (ListView) parent;
		ChannelAdapter channelAdapter = (ChannelAdapter) lv.getAdapter();
		Channel item = (Channel) channelAdapter.getItem(position);
		
		if (item != null)
		{
			showChannelMenu(item);
			actionMenu.show(view);
			actionMenu.setAnimStyle(4);			
		}
		
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
