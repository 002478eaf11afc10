/*
 * Mutable label/value string pair, built directly, left empty, or read from a JSONObject. The JSON
 * keys come from the static strings table, which is filled once at class load by passing each
 * literal through prepareBytes and then decodeChars.
 */
package de.rallerel.NovoeTV.service;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelValue {

	private String label;
	private String value;

	private static final String[] strings = {
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
	};

	public LabelValue() {
		label = "";
		value = "";
	}

	public LabelValue(String label, String value) {
		this.label = label;
		this.value = value;
	}

	/**
	 * Each field is read only if its key is present, so a missing key leaves that field null
	 * rather than the empty string the no-argument constructor uses. A JSONException is only
	 * printed, and a failure on the label stops the value from being read.
	 */
	public LabelValue(JSONObject jObj) {
		try {
			if (jObj.has(strings[0]))
				label = jObj.getString(strings[0]);
			if (jObj.has(strings[1]))
				value = jObj.getString(strings[1]);
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	// XOR-decodes an obfuscated string
	private static String decodeChars(char[] carr) {
		for (int i = 0; i < carr.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 7;
					break;
			}
			carr[i] = (char) (key ^ carr[i]);
		}
		return new String(carr).intern();
	}

	/**
	 * For a one-character input the char is XORed with 7 here and then with 106 in decodeChars, so
	 * it ends up XORed with 106 ^ 7 = 109.
	 */
	private static char[] prepareBytes(String s) {
		char[] carr = s.toCharArray();
		if (carr.length == 1) {
			carr[0] ^= 7;
		}
		return carr;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
