/*
 * Read-only detail record for a program, parsed once from a JSONObject into title, subtitle,
 * summary, category and image URL. Every field starts as an empty string, so a missing key yields
 * "" rather than null. Only the summary has its HTML stripped, and only the summary has a setter.
 */
package de.rallerel.NovoeTV.service;

import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramDetails {
	private String subtitle;
	private String imageUrl;
	private String title;
	private String summary;
	private String category;

	private static final String[] strings = {
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
		decodeChars(prepareBytes("")),
	};

	/**
	 * All reads share one try, in the order image URL, summary, subtitle, title, category. A
	 * JSONException on one key stops the rest, which keep their empty defaults, while fields read
	 * earlier stay set.
	 */
	public ProgramDetails(JSONObject jObj) {
		subtitle = "";
		imageUrl = "";
		title = "";
		summary = "";
		category = "";

		String s;
		try {
			if (jObj.has(strings[2])) {
				imageUrl = jObj.getString(strings[2]);
			}
			if (jObj.has(strings[1])) {
				s = jObj.getString(strings[1]);
				// Markup and entities become plain text, so "<b>News</b>" is stored as "News".
				summary = Html.fromHtml(s).toString();
			}
			if (jObj.has(strings[3])) {
				subtitle = jObj.getString(strings[3]);
			}
			if (jObj.has(strings[0])) {
				title = jObj.getString(strings[0]);
			}
			if (jObj.has(strings[4])) {
				category = jObj.getString(strings[4]);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	// XOR-decodes an obfuscated string
	private static String decodeChars(char[] carr) {
		// Keys by index mod 5 are 53, 125, 54, 121, 121, so indexes 3 and 4 share a key.
		for (int i = 0; i < carr.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 53;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 121;
					break;
			}
			carr[i] = (char) (key ^ carr[i]);
		}
		return new String(carr).intern();
	}

	private static char[] prepareBytes(String s) {
		char[] carr = s.toCharArray();
		if (carr.length == 1) {
			carr[0] ^= 0x79;
		}
		return carr;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getCategory() {
		return category;
	}
}
