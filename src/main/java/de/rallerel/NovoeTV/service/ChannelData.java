/*
 * Holds the parsed state of one channel-list response (channel groups, favorites, schedule,
 * sections, promotions and a few settings) and offers lookups and flag updates over the channels.
 * loadGroups rebuilds the group list and fills group 5668 with a copy of each channel from the
 * other groups. Lookups by position or id search only group 5668, so they return those copies and
 * find nothing until loadGroups has run. parseFavorites and parseExtraChannels resolve channels
 * through the loaded groups, so they belong after loadGroups. Several parse methods pass their
 * results to the ListCache and PreferenceStore singletons instead of keeping them here, and all
 * JSON keys come from a static string table built when the class loads.
 */
package de.rallerel.NovoeTV.service;

import de.rallerel.NovoeTV.RequestType;
import de.rallerel.NovoeTV.PreferenceStore;
import de.rallerel.NovoeTV.AppSettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelData {
	private String title = "";
	private ArrayList<NovoeTVCategory>groups = new ArrayList<NovoeTVCategory>();
	private ArrayList<NovoeTVProgram>programs = new ArrayList<NovoeTVProgram>();
	private ArrayList<LabelValue>promotions = new ArrayList<LabelValue>();
	private ArrayList<ChannelItem>sections = new ArrayList<ChannelItem>();
	/**
	 * Created only in the constructor and cleared, never replaced, by parseFavorites.
	 */
	private ArrayList<Integer>favoriteIds;
	/**
	 * Stays null until parseAd finds its key.
	 */
	private NovoeTVDetails ad = null;
	private RequestType sourceType = RequestType.NONE;
	private String sourceId = "";
	private boolean enabled = false;
	private long updateTime = 0;
	private String tag = "";
	private ArrayList<NovoeTVChannel>extraChannels = new ArrayList<NovoeTVChannel>();
	private ArrayList<NovoeTVProgram>schedule = new ArrayList<NovoeTVProgram>();
	/**
	 * Total page count derived in parseSections; 1 when the response gives no usable paging data.
	 */
	private int pageCount = 1;
	
	public ChannelData() {
		schedule = new ArrayList<NovoeTVProgram>();
		favoriteIds = new ArrayList<Integer>();
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public long getUpdateTime() {
		return updateTime;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getTag() {
		return tag;
	}
	
	/**
	 * Treats position as 1-based within group 5668: position 1 returns its first channel, while 0,
	 * a negative value or a value past the list size returns null. The result is the copy held in
	 * group 5668, not the object in the channel's own group.
	 */
	public NovoeTVChannel findChannelAt(long position) {
		NovoeTVChannel n = null;
		for (int j = 0; j < groups.size(); j++)
			if (groups.get(j).getId() == 5668) {
				ArrayList<NovoeTVChannel>channels = groups.get(j).getChannels();
				long ch = 1;
				for (int i = 0; i < channels.size(); i++) {
					if (ch == position) {
						n = channels.get(i);
						break;
					}
					ch++;
				}
				break;
			}
		return n;
	}
	
	/**
	 * Scans every channel of group 5668 without stopping at a match, so if two copies share an id
	 * the later one is returned. Returns null when the id or the group is absent.
	 */
	public NovoeTVChannel findChannelById(long id) {
		NovoeTVChannel n = null;
		for (int j = 0; j < groups.size(); j++)
			if (groups.get(j).getId() == 5668) {
				ArrayList<NovoeTVChannel>channels = groups.get(j).getChannels();
				for (int i = 0; i < channels.size(); i++) {
					long ch = channels.get(i).getChannelId();
					if (ch == id) {
						n = channels.get(i);
					}
				}
				break;
			}
		return n;
	}
	
	/**
	 * Searches every group and returns the id itself when some channel carries that number,
	 * otherwise 0, so the caller gets an existence check with 0 meaning not found. Null channel
	 * lists and null entries are skipped.
	 */
	public long findChannelIdByNumber(int number) {
		long ch = 0;
		boolean found = false;
		if (groups != null)
			for (int j = 0; j < groups.size(); j++) {
				ArrayList<NovoeTVChannel>channels = groups.get(j).getChannels();
				if (channels == null)
					continue;
				for (int i = 0; i < channels.size(); i++) {
					NovoeTVChannel n = channels.get(i);
					if (n == null)
						continue;
					if (n.getChannelId() == number) {
						ch = n.getChannelId();
						found = true;
						break;
					}
				}
				if (found)
					break;
			}
		return ch;
	}

	/**
	 * Matches by channel id rather than by reference; null entries in the list are skipped, but
	 * the channel argument itself must be non-null because its id is read.
	 */
	private boolean containsChannel(ArrayList<NovoeTVChannel>channels, NovoeTVChannel channel) {
		boolean bRet = false;
		for (int i = 0; i < channels.size(); i++)
			if (channels.get(i) != null && channels.get(i).getChannelId() == channel.getChannelId()) {
				bRet = true;
				break;
			}
		return bRet;
	}
	
	/**
	 * Writes the value into every channel's timestamp across all groups. Originals and their
	 * copies in group 5668 are separate objects, so both are reached.
	 */
	public void setAllChannelsFlag(long flag) {
		if (groups != null)
			for (int j = 0; j < groups.size(); j++) {
				ArrayList<NovoeTVChannel>channels = groups.get(j).getChannels();
				if (channels == null)
					continue;
				for (int i = 0; i < channels.size(); i++) {
					NovoeTVChannel n = channels.get(i);
					if (n == null)
						continue;
					n.setTimestamp(flag);
				}
			}
	}
	
	/**
	 * Works only on the extra channels; every entry with the matching id gets the locked flag, not
	 * just the first.
	 */
	public void setChannelsFlag(long channel, boolean flag) {
		ArrayList<NovoeTVChannel> channels = extraChannels;
		if (channels != null)
			for (int i = 0; i < channels.size(); i++) {
				NovoeTVChannel n = channels.get(i);
				if (n == null)
					continue;
				if (n.getChannelId() == channel)
					n.setLocked(flag);
			}
	}
	
	/**
	 * Sets the locked flag on every copy of the channel in every group except 5671, so the
	 * original in its own group and its copy in group 5668 stay in step.
	 */
	public void setChannelFlag(long channel, boolean flag) {
		if (groups != null)
			for (int j = 0; j < groups.size(); j++) {
				if (groups.get(j).getId() == 5671)
					continue;
				ArrayList<NovoeTVChannel>channels = groups.get(j).getChannels();
				for (int i = 0; i < channels.size(); i++) {
					NovoeTVChannel n = channels.get(i);
					if (n == null)
						continue;
					if (n.getChannelId() == channel)
						n.setLocked(flag);
				}
			}
	}
	
	/**
	 * A null or empty id list returns at once; otherwise each channel in any group whose id is in
	 * the list gets the new timestamp.
	 */
	public void updateChannelsById(ArrayList<Integer>ids, long time) {
		if (ids == null || ids.size() == 0)
			return;
		if (groups != null)
			for (int j = 0; j < groups.size(); j++) {
				ArrayList<NovoeTVChannel>channels = groups.get(j).getChannels();
				if (channels == null)
					continue;
				for (int i = 0; i < channels.size(); i++) {
					NovoeTVChannel n = channels.get(i);
					if (n == null)
						continue;
					if (ids.contains(n.getChannelId())) {
						n.setTimestamp(time);
					}
				}
			}
	}
	
	/**
	 * Writes the program title and times onto every channel with this id in every group, so all
	 * copies show the same program.
	 */
	public void updateChannel(int channel, String programTitle, int programBegin, int programEnd) {
		if (groups != null)
			for (int j = 0; j < groups.size(); j++) {
				ArrayList<NovoeTVChannel>channels = groups.get(j).getChannels();
				if (channels == null)
					continue;
				for (int i = 0; i < channels.size(); i++) {
					NovoeTVChannel n = channels.get(i);
					if (n == null)
						continue;
					if (n.getChannelId() == channel) {
						n.setProgramTitle(programTitle);
						n.setProgramBegin(programBegin);
						n.setProgramEnd(programEnd);
					}
				}
			}
		
	}
	
	public void setSourceType(RequestType type) {
		sourceType = type;
	}
	
	public RequestType getSourceType() {
		return sourceType;
	}
	
	/**
	 * Clears and rebuilds the group list. The three fixed groups always come first, in the order
	 * 5668, 5669, 5675, followed by the parsed categories. If the category array cannot be read,
	 * only the fixed groups remain. A category whose own parsing fails is still added with
	 * whatever it holds.
	 */
	public void loadGroups(JSONObject /*@Nullable*/ j) {
		groups.clear();
		long index = 0;
		
		// group 5668 collects a copy of every channel of the other groups
		NovoeTVCategory all = new NovoeTVCategory();
		all.setId(5668);
		all.setName(AppSettings.allGroupsLabel);
		groups.add(all);
		
		NovoeTVCategory favorites = new NovoeTVCategory();
		favorites.setId(5669);
		favorites.setName(AppSettings.favorites);
		groups.add(favorites);
		
		NovoeTVCategory reserved = new NovoeTVCategory();
		reserved.setId(5675);
		reserved.setName(AppSettings.favoritePrograms);
		groups.add(reserved);
		
		
		JSONArray array = null;
		if (j != null)
			try {
				array = j.getJSONArray(strings[5]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		boolean bGroups = false;
		if (array != null && array.length() > 0)
			for (int i = 0; i < array.length(); i++) {
				NovoeTVCategory n = new NovoeTVCategory();
				try {
					n.parseFrom(array.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String title = n.getName();
				n.setName(title);
				groups.add(n);
				if (!bGroups)
					bGroups = true;
			}
		
		// Numbers channels consecutively across groups in list order, starting at 1. For example,
		// two groups with 3 and 2 channels give positions 1 to 5, and group 5668 ends with 5
		// copies, so findChannelAt(4) returns the copy of the second group's first channel.
		for (int j0 = 0; j0 < groups.size(); j0++)
			if (groups.get(j0).getId() != 5668) {
				ArrayList<NovoeTVChannel>channels = groups.get(j0).getChannels();
				for (int i = 0; i < channels.size(); i++) {
					channels.get(i).setPosition(++index);
					channels.get(i).setDescription(groups.get(j0).getName());
					int color = groups.get(j0).getColor();
					channels.get(i).setColor(color);
					
					// The copy is made before the locked state is set, so both objects are first
					// reset to unlocked and then locked together if the favorites store lists the
					// id; a lock left from an earlier load is not kept.
					NovoeTVChannel n = new NovoeTVChannel(channels.get(i));
					n.setLocked(false);
					channels.get(i).setLocked(false);
					boolean bLocked = PreferenceStore.getInstance().isFavorite(n.getChannelId());
					if (bLocked) {
						n.setLocked(true);
						channels.get(i).setLocked(true);
					}
					
					all.addChannel(n);
				}
			}
	}
	
	/**
	 * Each entry lacking either key is skipped; the rest write an id/value pair to the preference
	 * store. Throws if the array key itself is missing.
	 */
	public void applyChannelSettings(JSONObject j) throws JSONException {
		JSONArray array = j.getJSONArray(strings[11]);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			if (item == null)
				continue;
			if (!item.has(strings[10]))
				continue;
			if (!item.has(strings[12]))
				continue;
			int channelId = item.getInt(strings[10]);
			int value = item.getInt(strings[12]);
			PreferenceStore.getInstance().writeValue(channelId, value);
		}
	}
	
	/**
	 * The position passed on is the index of the selected value among the options, or -1 when it
	 * is not listed; e.g. options a, b, c with b selected gives 1. If a value repeats, the last
	 * match wins.
	 */
	public void parseBitrates(JSONObject /*@Nullable*/ j) throws JSONException {
		if (j == null)
			return;
		if (!j.has(strings[23]))
			return;
		JSONObject filter = j.getJSONObject(strings[23]);
		String selected = "";
		if (filter.has(strings[1]))
			selected = filter.getString(strings[1]);
		int position = -1;
		JSONArray array = filter.getJSONArray(strings[4]);
		if (array != null && array.length() > 0)
			try {
				ArrayList<String>filters = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					String f = array.getString(i);
					filters.add(f);
					if (f.equals(selected))
						position = i;
				}
				ListCache.getInstance().setBitrates(filters, position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Same selection rule as parseBitrates: the index of the selected option, -1 if absent, stored
	 * in the list cache.
	 */
	public void parseCachingValues(JSONObject /*@Nullable*/ j) throws JSONException {
		if (j == null)
			return;
		if (!j.has(strings[22]))
			return;
		JSONObject filter = j.getJSONObject(strings[22]);
		String selected = "";
		if (filter.has(strings[1]))
			selected = filter.getString(strings[1]);
		int position = -1;
		JSONArray array = filter.getJSONArray(strings[4]);
		if (array != null && array.length() > 0)
			try {
				ArrayList<String>filters = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					String f = array.getString(i);
					filters.add(f);
					if (f.equals(selected))
						position = i;
				}
				ListCache.getInstance().setCachingValues(filters, position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
	}
	
	/**
	 * Same selection rule as parseBitrates, applied to the timeshift options.
	 */
	public void parseTimeshifts(JSONObject /*@Nullable*/ j) throws JSONException {
		if (j == null)
			return;
		if (!j.has(strings[3]))
			return;
		JSONObject filter = j.getJSONObject(strings[3]);
		String selected = "";
		if (filter.has(strings[1]))
			selected = filter.getString(strings[1]);
		int position = -1;
		JSONArray array = filter.getJSONArray(strings[4]);
		if (array != null && array.length() > 0)
			try {
				ArrayList<String>filters = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					String f = array.getString(i);
					filters.add(f);
					if (f.equals(selected))
						position = i;
				}
				ListCache.getInstance().setTimeshifts(filters, position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
	}
	
	public ArrayList<NovoeTVProgram> getPrograms() {
		return programs;
	}

	public ArrayList<NovoeTVProgram> getSchedule() {
		return schedule;
	}
	
	public ArrayList<NovoeTVCategory> getGroups() {
		return groups;
	}
	
	public NovoeTVDetails getAd() {
		return ad;
	}
	
	/**
	 * Returns a new list, so callers can add or remove entries without touching the stored
	 * promotions, though the elements themselves are shared.
	 */
	public ArrayList<LabelValue> getPromotions() {
		ArrayList<LabelValue>array = new ArrayList<LabelValue>();
		for (int i = 0; i < promotions.size(); i++)
			array.add(promotions.get(i));
		return array;
	}
	
	public ArrayList<ChannelItem> getSections() {
		return sections;
	}
	
	public ArrayList<NovoeTVChannel> getExtraChannels() {
		return extraChannels;
	}
	
	/**
	 * Skips the fixed groups and group 5671, then keeps only the first channel seen for each id,
	 * in group order.
	 */
	public ArrayList<NovoeTVChannel> getUniqueChannels() {
		ArrayList<NovoeTVChannel> channels = new ArrayList<NovoeTVChannel>();
		for (int j = 0; j < groups.size(); j++)
			if (groups.get(j).getId() != 5668 &&
				groups.get(j).getId() != 5669 &&
				groups.get(j).getId() != 5671 &&
				groups.get(j).getId() != 5675) {
				ArrayList<NovoeTVChannel>array = groups.get(j).getChannels();
				for (int i = 0; i < array.size(); i++)
					if (!containsChannel(channels, array.get(i)))
						channels.add(array.get(i));
			}
		return channels;
	}
	
	/**
	 * Copies the list of group 5668; returns an empty list before loadGroups has run.
	 */
	public ArrayList<NovoeTVChannel> getVisibleChannels() {
		ArrayList<NovoeTVChannel> channels = new ArrayList<NovoeTVChannel>();
		for (int j = 0; j < groups.size(); j++)
			if (groups.get(j).getId() == 5668) {
				ArrayList<NovoeTVChannel>array = groups.get(j).getChannels();
				for (int i = 0; i < array.size(); i++)
					channels.add(array.get(i));
				break;
			}
		return channels;
	}
	
	/**
	 * Gathers every group's channels, including group 5668, so after loadGroups each channel
	 * appears both as the original and as its copy.
	 */
	public ArrayList<NovoeTVChannel> getAllChannels() {
		ArrayList<NovoeTVChannel> channels = new ArrayList<NovoeTVChannel>();
		for (int j = 0; j < groups.size(); j++) {
			ArrayList<NovoeTVChannel>array = groups.get(j).getChannels();
			for (int i = 0; i < array.size(); i++)
				channels.add(array.get(i));
		}
		return channels;
	}


	/**
	 * Resets the stored title first, so a null input, the key at index 27 being present or a
	 * failed read all leave it empty. A value equal to entry 33 is also emptied; otherwise one
	 * substring is replaced and only the part before the first split match is kept.
	 */
	public String parseTitle(JSONObject /*@Nullable*/ j) {
		title = "";
		if (j == null)
			return title;
		if (j.has(strings[27]))
			return title;
		try {
			title = j.getString(strings[25]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (title.equals(strings[33])) { 
			title = "";
			return title;
		}
		title = title.replace(strings[24], strings[26]);
		title = title.split(strings[28])[0];
		return title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Stores the selected value from the timezone object in the list cache; absent keys leave the
	 * cache untouched.
	 */
	public void parseTimezone(JSONObject /*@Nullable*/ j) throws JSONException {
		if (j == null)
			return;
		if (!j.has(strings[2]))
			return;
		JSONObject search = j.getJSONObject(strings[2]);
		if (search.has(strings[1])) {
			String query = search.getString(strings[1]);
			ListCache.getInstance().setTimezone(query);
		}
	}
	
	/**
	 * Clears first; if one entry fails to parse, the loop stops and the promotions already added
	 * are kept.
	 */
	public void parsePromotions(JSONObject j) throws JSONException {
		promotions.clear();
		JSONArray array = j.getJSONArray(strings[0]);
		if (array != null && array.length() > 0)
			try {
				for (int i = 0; i < array.length(); i++) {
					LabelValue promotion = new LabelValue(array.getJSONObject(i));
					promotions.add(promotion);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	public void parseReserved(JSONObject /*@Nullable*/ j) throws JSONException {
	}
	
	/**
	 * Names and ids are gathered independently, so an entry without a name can still add an id and
	 * the two lists can differ in length. For the id, the key at index 8 is used when present,
	 * else the one at index 7.
	 */
	public void parseServers(JSONObject /*@Nullable*/ j) throws JSONException {
		if (j == null)
			return;
		if (!j.has(strings[9]))
			return;
		JSONObject tags = j.getJSONObject(strings[9]);
		String selected = "";
		if (tags.has(strings[1]))
			selected = tags.getString(strings[1]);
		JSONArray array = tags.getJSONArray(strings[4]);
		if (array != null && array.length() > 0)
			try {
				ArrayList<String>cats = new ArrayList<String>();
				ArrayList<String>ids = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					if (o.has(strings[6]))
						cats.add(o.getString(strings[6]));
					String value = strings[7];
					if (o.has(strings[8]))
						value = strings[8];
					if (o.has(value)) {
						String id = o.getString(value);
						ids.add(id);
						if (selected.equals(id)) {
						}
					}
				}
				ListCache.getInstance().setServers(cats, ids, selected);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * pageCount is a ceiling division: a count of 45 at 20 per page gives 2, then 3 for the
	 * remainder. On page 2 of 3, bStart is true because the page is above 1, and bEnd is true
	 * because 3 is not above 3; on page 3, bEnd is false. A deactivated item goes before the
	 * parsed sections and an activated one after. A per-page value of 0 keeps pageCount at 1.
	 */
	public void parseSections(JSONObject /*@Nullable*/ j) throws JSONException {
		pageCount = 1;
		sections.clear();
		if (j != null) {
			if (j.has(strings[32]) && j.has(strings[29])) {
				int count = j.getInt(strings[32]);
				int p = j.getInt(strings[29]);
				if (p != 0) {
					pageCount = count / p;
					if (count % p != 0)
						pageCount++;
				}
			}
			boolean bStart = false;
			boolean bEnd = false;
			if (j.has(strings[31])) {
				int page = j.getInt(strings[31]);
				bStart = page > 1;
				page++;
				bEnd = page <= pageCount;
			}
			if (bStart) {
				ChannelItem start = new ChannelItem();
				start.deactivate();
				sections.add(start);
			}
			JSONArray array = j.getJSONArray(strings[30]);
			if (array != null && array.length() > 0)
				try {
					for (int i = 0; i < array.length(); i++) {
						ChannelItem n = new ChannelItem(array.getJSONObject(i));
						sections.add(n);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			if (bEnd) {
				ChannelItem end = new ChannelItem();
				end.activate();
				sections.add(end);
			}
		}
	}
	
	public ArrayList<Integer> getFavoriteIds() {
		return favoriteIds;
	}

	/**
	 * Resolves ids through findChannelById, so the result holds the copies from group 5668 in
	 * favoriteIds order, and ids not found are dropped.
	 */
	public ArrayList<NovoeTVChannel> getFavoriteChannels() {
		ArrayList<NovoeTVChannel> channels = new ArrayList<NovoeTVChannel>();
		if (favoriteIds != null)
			for (Integer id : favoriteIds) {
				NovoeTVChannel n = findChannelById(id);
				if (n != null)
					channels.add(n);
			}
		return channels;
	}

	/**
	 * For each top-level entry, reads its id and skips it when that id is -1 or it has no inner
	 * array. It takes the first non-null inner entry, applies its program title and times to the
	 * channel and records the id. The while loop runs at most once because every path ends in
	 * break. A missing key inside an entry throws out of the whole method.
	 */
	public void parseFavorites(JSONObject j) throws JSONException {
		favoriteIds.clear();
		if (j.has(strings[17])) {
			JSONArray array = j.getJSONArray(strings[17]);
			if (array != null)
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					while (item != null) {
						int id = item.getInt(strings[15]);
						if (id == -1)
							break;
						if (!item.has(strings[17]))
							break;
						JSONArray channels = item.getJSONArray(strings[17]);
						if (channels == null)
							break;
						for (int j0 = 0; j0 < channels.length(); j0++) {
							item = channels.getJSONObject(j0);
							if (item != null) {
								String programTitle = item.getString(strings[16]);
								int programBegin = item.getInt(strings[14]);
								int programEnd = item.getInt(strings[13]);
								updateChannel(id, programTitle, programBegin, programEnd);
								favoriteIds.add(id);
								break;
							}
						}
						break;
					}
				}
		}
	}

	/**
	 * The id is parsed from a string and stays -1 when it is not numeric. Each inner entry with
	 * both keys adds a copy of a replay channel when its time is non-zero and within the last
	 * month. The copy gets that start time, program end 0 and position -1, so one channel can
	 * yield several extra entries.
	 */
	public void parseExtraChannels(JSONObject j) throws JSONException {
		extraChannels.clear();
		if (j.has(strings[19])) {
			JSONArray array = j.getJSONArray(strings[19]);
			if (array != null)
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					while (item != null) {
						if (!item.has(strings[4]))
							break;
						if (!item.has(strings[8]))
							break;
						long id = -1;
						try {
							id = Long.valueOf(item.getString(strings[8]));
						} catch (NumberFormatException e) {
						}
						JSONArray channels = item.getJSONArray(strings[4]);
						for (int j0 = 0; j0 < channels.length(); j0++) {
							item = channels.getJSONObject(j0);
							if (item != null && item.has(strings[21]) && item.has(strings[20])) {
								String source = item.getString(strings[21]);
								String programTitle = item.getString(strings[20]);
								
								NovoeTVChannel n = findChannelById(id);
								if (n != null && n.isReplay()) {
									long time = 0;
									try {
										time = Long.valueOf(source);
									} catch (NumberFormatException e) {
									}
									if (time != 0 && AppSettings.isWithinLastMonth(time)) {
										n = new NovoeTVChannel(n);
										n.setStartTime(time);
										n.setProgramEnd(0);
										n.setPosition(-1);
										n.setProgramTitle(programTitle);
										extraChannels.add(n);
									}
								}
							}
						}
						break;
					}
				}
		}
	}

	public int getPageCount() {
		return pageCount;
	}

	/**
	 * A missing array is silently treated as empty. Each program's end time is set to the start
	 * time of the one parsed after it, so the last program keeps the end time it was parsed with.
	 */
	public void parseSchedule(JSONObject j) throws JSONException {
		schedule.clear();
		JSONArray array = null;
		try {
			array = j.getJSONArray(strings[17]);
		} catch (JSONException e) {
		}
		if (array != null && array.length() > 0)
			for (int i = 0; i < array.length(); i++)
				try {
					NovoeTVProgram n = new NovoeTVProgram(array.getJSONObject(i));
					schedule.add(n);
					if (i > 0) {
						NovoeTVProgram p = schedule.get(i - 1);
						p.setEndTime(n.getStartTime());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	}

	/**
	 * Resets the ad to null so it is absent whenever the response lacks the key.
	 */
	public void parseAd(JSONObject j) throws JSONException {
		ad = null;
		if (j.has(strings[18])) {
			JSONObject item = j.getJSONObject(strings[18]);
			ad =  new NovoeTVDetails(item);
		}
	}
	
	public String getSourceId() {
		return sourceId;
	}

	/**
	 * Applies the same replacement and split as parseTitle, but without the check against entry
	 * 33; an empty or unread value stays empty.
	 */
	public void parseSourceId(JSONObject /*@Nullable*/ j) throws JSONException {
		sourceId = "";
		if (j == null)
			return;
		try {
			if (!j.has(strings[27]))
				sourceId = j.getString(strings[25]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!sourceId.equals("")) {
			String source = sourceId.replace(strings[24], strings[26]);
			source = source.split(strings[28])[0];
			sourceId = source;
		}
	}
	
	/**
	 * XORs each character in place with a key picked by its index modulo 5, then returns the
	 * interned string; the input array is overwritten.
	 */
	private static String decode(char[] strToDecode) {
		int LL;
		for (int I=0, L=strToDecode.length; L>I; I++) {
			final char SS;
			LL = I % 5;
			SS = strToDecode[I];
			switch (LL) {
				case 1: LL = 83; break;
				case 2: LL = 115; break;
				case 0: LL = 85; break;
				case 3: LL = 122; break;
				default: LL=92;
			} 
			strToDecode[I] = (char) (SS ^ LL);
		}
		return new String(strToDecode).intern();
	}
	
	/**
	 * A single-character string gets one extra XOR with a backslash before decode runs.
	 */
	private static char[] prepare(String codeStr) {
		char[] symbols = codeStr.toCharArray();
		if (symbols.length == 1)
			symbols[0] ^=  '\\';
		return symbols;
	}
	
	/**
	 * Built once when the class loads; each index serves as a JSON key or text fragment in the
	 * parse methods above.
	 */
	private final static String[] strings = new String[] {
		decode(prepare(/*0*/"")),
		decode(prepare(/*1*/"")),
		decode(prepare(/*2*/"")),
		decode(prepare(/*3*/"")),
		decode(prepare(/*4*/"")),
		decode(prepare(/*5*/"")),
		decode(prepare(/*6*/"")),
		decode(prepare(/*7*/"")),
		decode(prepare(/*8*/"")),
		decode(prepare(/*9*/"")),
		decode(prepare(/*10*/"")),
		decode(prepare(/*11*/"")),
		decode(prepare(/*12*/"")),
		decode(prepare(/*13*/"")),
		decode(prepare(/*14*/"")),
		decode(prepare(/*15*/"")),
		decode(prepare(/*16*/"")),
		decode(prepare(/*17*/"")),
		decode(prepare(/*18*/"")),
		decode(prepare(/*19*/"")),
		decode(prepare(/*20*/"")),
		decode(prepare(/*21*/"")),
		decode(prepare(/*22*/"")),
		decode(prepare(/*23*/"")),
		decode(prepare(/*24*/"")),
		decode(prepare(/*25*/"")),
		decode(prepare(/*26*/"")),
		decode(prepare(/*27*/"")),
		decode(prepare(/*28*/"")),
		decode(prepare(/*29*/"")),
		decode(prepare(/*30*/"")),
		decode(prepare(/*31*/"")),
		decode(prepare(/*32*/"")),
		decode(prepare(/*33*/""))
	};
}
