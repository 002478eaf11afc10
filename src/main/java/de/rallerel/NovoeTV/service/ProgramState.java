/*
 * Holds one long time value parsed from a nested JSON object, plus integer state codes checked by
 * isKnownState. loadFromJson first resets the value to 0. It then looks up an inner object under
 * strings[0] and reads the long under strings[1] inside it. A missing level or a parse error at
 * either step leaves 0.
 */
package de.rallerel.NovoeTV.service;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramState {
	/**
	 * The codes are not contiguous: 0, 3 to 6, and 11 to 13.
	 */
	public static final int STATE_IDLE      = 0;
	public static final int STATE_ENDED     = 12;
	public static final int STATE_EXPIRED   = 13;
	public static final int STATE_FAILED    = 11;
	public static final int STATE_PENDING   = 3;
	public static final int STATE_ACTIVE    = 4;
	public static final int STATE_PAUSED    = 5;
	public static final int STATE_LOADING   = 6;

	private long timeValue;

	private static final String[] strings = {
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
	};

	public ProgramState() {
		reset();
	}

	public ProgramState(long time) {
		reset();
		setTimeValue(time);
	}

	private void reset() {
		timeValue = 0;
	}

	// XOR-decodes an obfuscated string
	private static String decodeChars(char[] carr) {
		for (int i = 0; i < carr.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 80;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 94;
					break;
				default:
					key = 46;
					break;
			}
			carr[i] = (char) (key ^ carr[i]);
		}
		return new String(carr).intern();
	}

	private static char[] prepareBytes(String s) {
		char[] carr = s.toCharArray();
		if (carr.length == 1) {
			carr[0] ^= 0x2e;
		}
		return carr;
	}

	public long getTimeValue() {
		return timeValue;
	}

	public void setTimeValue(long timeValue) {
		this.timeValue = timeValue;
	}

	/**
	 * True for the seven codes 3, 4, 5, 6, 11, 12 and 13. STATE_IDLE (0) and any other value give
	 * false. It reads no instance state, and an int argument is widened, so 12 matches
	 * STATE_ENDED.
	 */
	public boolean isKnownState(long m) {
		return m == STATE_PENDING  ||
						m == STATE_ACTIVE  ||
						m == STATE_PAUSED  ||
						m == STATE_LOADING ||
						m == STATE_FAILED  ||
						m == STATE_ENDED   ||
						m == STATE_EXPIRED;
	}

	/**
	 * Because reset runs first, a call on an object lacking the outer key still clears an earlier
	 * value. A null argument throws at has().
	 */
	public void loadFromJson(JSONObject jObj) {
		JSONObject obj;

		reset();
		if (jObj.has(strings[0])) {
			try {
				obj = jObj.getJSONObject(strings[0]);
			}
			catch(JSONException e) {
				e.printStackTrace();
				obj = null;
			}

			if (obj != null) {
				if (obj.has(strings[1])) {
					try {
						timeValue = obj.getLong(strings[1]);
					}
					catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
