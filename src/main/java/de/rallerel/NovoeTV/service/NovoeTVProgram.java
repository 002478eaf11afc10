/*
 * Program entry with a name, integer start and end times, and an expiration, built empty, from
 * JSON or from a Parcel. The JSON constructor reads only the start time and name, sets the end
 * time to 7200 after the start, and leaves expiration at its -1 default. The Parcelable part
 * writes and reads all four fields in one fixed order.
 */
package de.rallerel.NovoeTV.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class NovoeTVProgram implements Parcelable {
	private String name;
	private int startTime;
	private int endTime;
	private long expiration;

	private static final String[] strings = {
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
	};

	@Marker
	public NovoeTVProgram(Parcel in) {
		name = in.readString();
		startTime = in.readInt();
		endTime = in.readInt();
		expiration = in.readLong();
	}

	public NovoeTVProgram() {
		name = "";
		startTime = 0;
		endTime = 0;
		expiration = -1;
	}

	/**
	 * Start and end stay 0 when the start key is absent. When it is present, for example start
	 * 1000, end becomes 8200. Start is read first inside a single try, so a bad start value also
	 * skips the name, which stays empty.
	 */
	public NovoeTVProgram(JSONObject jObj) {
		name = "";
		startTime = 0;
		endTime = 0;
		expiration = -1;

		try {
			if (jObj.has(strings[1])) {
				startTime = jObj.getInt(strings[1]);
				endTime = startTime + 7200;
			}
			if (jObj.has(strings[0])) {
				name = jObj.getString(strings[0]);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	// XOR-decodes an obfuscated string
	private static String decodeChars(char[] carr) {
		// The key cycles by index mod 5 (17, 75, 21, 6, 114).
		for (int i = 0; i < carr.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 17;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 6;
					break;
				default:
					key = 114;
					break;
			}
			carr[i] = (char) (key ^ carr[i]);
		}
		return new String(carr).intern();
	}

	private static char[] prepareBytes(String s) {
		char[] carr = s.toCharArray();
		if (carr.length == 1) {
			carr[0] ^= 0x72;
		}
		return carr;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getExpiration() {
		return expiration;
	}

	public void setExpiration(long expiration) {
		this.expiration = expiration;
	}

	@Override
	@Marker
	public int describeContents() {
		return 0;
	}

	@Override
	@Marker
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor: name, start, end, expiration.
		dest.writeString(name);
		dest.writeInt(startTime);
		dest.writeInt(endTime);
		dest.writeLong(expiration);
	}

	@Marker
	public static final Parcelable.Creator<NovoeTVProgram> CREATOR = new NovoeTVProgramCreator();
}
