/*
 * Model of one TV channel and its current program. It is filled from server JSON by loadFromJson,
 * duplicated with the copy constructor, and passed between Android components as a Parcelable.
 * Text setters strip HTML. A static table of strings decoded at class load supplies the JSON keys,
 * the middle piece of the full stream URL, and one program title that getProgramTitle swaps for
 * the app's empty-EPG label. Parcel writing and reading must keep the same field order.
 */
package de.rallerel.NovoeTV.service;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import de.rallerel.NovoeTV.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class NovoeTVChannel implements Parcelable {
	private int channelId;
	private String title;
	private String programTitle;
	private String streamUrl;
	private boolean recording;
	private long programBegin;
	private long programEnd;
	private boolean replay;
	private int color;
	/**
	 * Defaults to -1 in the no-argument constructor; loadFromJson never changes it.
	 */
	private long startTime;
	private boolean favorite;
	private boolean locked;
	private String description;
	/**
	 * Set to the current time at construction and on every loadFromJson call, and carried over by
	 * the copy constructor and the Parcel.
	 */
	private long timestamp;
	/**
	 * Set only through setPosition. Neither the Parcel format nor the copy constructor carries it,
	 * so copies and unparceled instances hold 0.
	 */
	private long position;

	/**
	 * Eleven entries. Index 0 goes between the base URL and the stream URL, index 1 is the title
	 * that getProgramTitle replaces, and indexes 2 to 10 are the keys loadFromJson reads.
	 */
	private static final String[] strings = {
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
	};

	@Marker
	public NovoeTVChannel(Parcel in) {
		int checkCounter = AccountService.checkCounter;
		channelId = in.readInt();
		title = in.readString();
		programTitle = in.readString();
		streamUrl = in.readString();
		recording = in.readByte() != 0;
		programBegin = in.readLong();
		programEnd = in.readLong();
		replay = in.readByte() != 0;
		color = in.readInt();
		startTime = in.readLong();
		favorite = in.readByte() != 0;
		locked = in.readByte() != 0;
		description = in.readString();
		timestamp = in.readLong();
		// bump the shared counter while the flag is set
		if (AppSettings.skipFlag) {
			AccountService.checkCounter = checkCounter + 1;
		}
	}

	/**
	 * Defaults: id -1, recording true, start time -1, color black, timestamp set to creation time.
	 * The empty titles still pass through the HTML-stripping setters.
	 */
	public NovoeTVChannel() {
		setChannelId(-1);
		setTitle("");
		setProgramTitle("");
		setRecording(true);
		setStreamUrl("");
		setProgramBegin(0);
		setProgramEnd(0);
		setReplay(false);
		this.color = Color.BLACK;
		this.startTime = -1;
		this.favorite = false;
		this.description = "";
		this.locked = false;
		this.timestamp = System.currentTimeMillis();
	}

	/**
	 * The titles are assigned directly, skipping the HTML stripping in their setters. The program
	 * title comes through getProgramTitle, so a source holding strings[1] yields a copy that
	 * stores AppSettings.epgEmptyLabel instead.
	 */
	public NovoeTVChannel(NovoeTVChannel channel) {
		setChannelId(channel.getChannelId());
		this.title = channel.getTitle();
		this.programTitle = channel.getProgramTitle();
		setRecording(channel.isRecording());
		setStreamUrl(channel.getStreamUrl());
		setProgramBegin(channel.getProgramBegin());
		setProgramEnd(channel.getProgramEnd());
		setReplay(channel.isReplay());
		this.color = channel.getColor();
		this.startTime = channel.getStartTime();
		this.favorite = channel.isFavorite();
		this.description = channel.getDescription();
		this.locked = channel.isLocked();
		this.timestamp = channel.timestamp;
	}

	// XOR-decodes an obfuscated string
	private static String decodeChars(char[] carr) {
		// The key depends only on index mod 5 (105, 64, 23, 63, 43), and the array is changed in
		// place before being turned into an interned String.
		for (int i = 0; i < carr.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 23;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 43;
					break;
			}
			carr[i] = (char) (key ^ carr[i]);
		}
		return new String(carr).intern();
	}

	/**
	 * A single char is pre-XORed with 0x2b here and then with 105 at index 0 in decodeChars, so it
	 * ends up XORed with 105 ^ 43 = 66.
	 */
	private static char[] prepareBytes(String s) {
		char[] carr = s.toCharArray();
		if (carr.length == 1) {
			carr[0] ^= 0x2b;
		}
		return carr;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return "";
	}

	/**
	 * A null title is ignored and keeps the old value. Otherwise markup and entities are turned
	 * into plain text, so "A &amp; B" is stored as "A & B".
	 */
	public void setTitle(String title) {
		if (title != null) {
			this.title = Html.fromHtml(title).toString();
		}
	}

	/**
	 * The stored field keeps the raw text and the substitution happens only on read. The field
	 * must be non-null here, because equals is called on it.
	 */
	public String getProgramTitle() {
		if (programTitle.equals(strings[1]))
			return AppSettings.epgEmptyLabel;

		return programTitle;
	}

	public void setProgramTitle(String programTitle) {
		if (programTitle != null)
			this.programTitle = Html.fromHtml(programTitle).toString();
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	/**
	 * Plain concatenation of the account base URL, strings[0] and the stored relative URL, so any
	 * slashes must already be in those pieces.
	 */
	public String getFullStreamUrl() {
		return AccountService.getInstance().getBaseUrl() + strings[0] + streamUrl;
	}

	public void setStreamUrl(String streamUrl) {
		this.streamUrl = streamUrl;
	}

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public long getProgramBegin() {
		return programBegin;
	}

	public void setProgramBegin(long programBegin) {
		this.programBegin = programBegin;
	}

	public long getProgramEnd() {
		return programEnd;
	}

	public void setProgramEnd(long programEnd) {
		this.programEnd = programEnd;
	}

	public boolean isReplay() {
		return replay;
	}

	public void setReplay(boolean replay) {
		this.replay = replay;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * The timestamp is refreshed first, so even a null object marks the channel as loaded now.
	 * Each field has its own try, so one malformed value is printed and skipped while the rest
	 * still load. The id and title are read without a has() check, so their absence only logs.
	 * Flags count as true only when the int is exactly 1; a value of 2 gives false. Absent keys
	 * keep previous values, and color, start time, lock and description are never touched here.
	 */
	public void loadFromJson(JSONObject jObj) {
		setTimestamp(System.currentTimeMillis());

		if (jObj == null)
			return;

		try {
			setChannelId(jObj.getInt(strings[4]));
		} catch(JSONException e) {
			e.printStackTrace();
		}
		try {
			setTitle(jObj.getString(strings[3]));
		} catch(JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jObj.has(strings[10]))
				setStreamUrl(jObj.getString(strings[10]));
		} catch(JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jObj.has(strings[9])) {
				setProgramTitle(jObj.getString(strings[9]));
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jObj.has(strings[8])) {
				setProgramBegin(jObj.getLong(strings[8]));
			}
		} catch(JSONException e) {
				e.printStackTrace();
		}
		try {
			if (jObj.has(strings[6])) {
				setProgramEnd(jObj.getLong(strings[6]));
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jObj.has(strings[7])) {
				setReplay(jObj.getInt(strings[7]) == 1);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jObj.has(strings[2])) {
				setFavorite(jObj.getInt(strings[2]) == 1);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		try {
			if (jObj.has(strings[5])) {
				setRecording(jObj.getInt(strings[5]) == 1);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	@Marker
	public int describeContents() {
		return 0;
	}

	@Override
	@Marker
	public void writeToParcel(Parcel out, int flags) {
		int checkCounter = AccountService.checkCounter;
		out.writeInt(channelId);
		out.writeString(title);
		out.writeString(programTitle);
		out.writeString(streamUrl);
		out.writeByte((byte)(recording ? 1 : 0));
		out.writeLong(programBegin);
		out.writeLong(programEnd);
		out.writeByte((byte)(replay ? 1 : 0));
		out.writeInt(color);
		out.writeLong(startTime);
		out.writeByte((byte)(favorite ? 1 : 0));
		out.writeByte((byte)(locked ? 1 : 0));
		out.writeString(description);
		out.writeLong(timestamp);
		// toggle the shared flag once the counter has been bumped
		if (checkCounter != 0) {
			AppSettings.skipFlag = !AppSettings.skipFlag;
		}
	}

	@Marker
	public static final Parcelable.Creator<NovoeTVChannel> CREATOR = new NovoeTVChannelCreator();
}
