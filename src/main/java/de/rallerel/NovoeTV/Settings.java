/*
 * Preference screen that fills its list preferences from the shared ListCache (servers, bitrates,
 * caching values, timeshifts, timezone) and attaches a change or click listener to each preference
 * it finds. Static package-level accessors let those listener classes read the initial player
 * state and the service, and set the five change flags held here. When the screen closes, finish
 * turns those flags, plus a comparison of the current player type against the one captured in
 * onCreate, into a result code in the returned intent. The shared AccountService is pointed at
 * this activity in onCreate and again in onPause.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.ChannelData;
import de.rallerel.NovoeTV.service.ListCache;

public class Settings extends PreferenceActivity implements ProgramCallback {
	/**
	 * Keys are looked up by array position: preference keys at most indices, index 0 is the key
	 * saveString writes, and index 11 is the result extra key used in finish.
	 */
	private static final String[] encodedKeys = {
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer("")),
		xorDecode(toCharBuffer(""))
	};
	
	private AccountService service = null;
	
	/**
	 * Each flag is cleared in onCreate and set only through the static setters at the end of the
	 * class, and any one of them being true changes the result code in finish.
	 */
	private boolean sourceChanged, listChanged, channelChanged, qualityChanged, hiddenChanged;
	
	/**
	 * Player type captured when the screen opens, so that finish can tell whether it was changed
	 * while the screen was shown.
	 */
	private ChannelState initialState;
	private Context context;
	
	/**
	 * XORs every character in place with a value chosen by its index modulo 5, so positions 0, 5,
	 * 10 share one value and so on, then returns the interned string; the passed array is
	 * modified.
	 */
	private static String xorDecode(char[] chars) {
		for (int i = 0, n = chars.length; i < n; ++i) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 8);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 8);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 31);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 15);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 106);
					break;
			}
		}
		return new String(chars).intern();
	}
	
	/**
	 * For a one-character string the single character is XORed with 0x6a before xorDecode runs;
	 * longer strings pass through unchanged.
	 */
	private static char[] toCharBuffer(String s) {
		char[] buffer = s.toCharArray();
		if (buffer.length == 1) buffer[0] ^= 0x6a;
		return buffer;
	}

	/**
	 * Empty here; it is called once at the end of onCreate and again from
	 * onSharedPreferenceChanged.
	 */
	protected void onSettingsChanged() {
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	// Read before any setup; when the flag is set, found never becomes true, so every
    	// cache-backed list below ends up showing only the error entry even when the cache has
    	// items.
    	boolean skip = AppSettings.skipFlag;
    	
	    super.onCreate(savedInstanceState);
 
	    addPreferencesFromResource(R.xml.settings);
	    
	    // Compared by identity in finish, so this snapshot must be taken before any listener can
	    // change the player type.
	    initialState = AppSettings.getPlayerType(this);
	
	    channelChanged = false;
        hiddenChanged = false;
        qualityChanged = false;
		listChanged = false;
		sourceChanged = false;

		// The service is a shared instance, so rebinding its context and callback here redirects
		// its callbacks to this screen.
		service = AccountService.getInstance();
		
		service.setContext(this);
		service.setCallback(this);
		
		context = this;
		
		// A one-entry array used as both entries and values, so a list with no data offers a
		// single selectable error item.
		CharSequence[] error_array = new CharSequence[1];
	    error_array [0] = getResources().getString(R.string.error);
	    
	    // Server names become the visible entries and server ids the stored values; the two cache
	    // lists must line up by index for the selection to map correctly.
	    ListPreference pref_source = (ListPreference) findPreference(encodedKeys[4]);
	    if (pref_source != null) {
	    	pref_source.setOnPreferenceChangeListener(new StreamServerChangeListener(this));
	    	ArrayList<String> items = ListCache.getInstance().getServerNames();
	    	ArrayList<String> values = ListCache.getInstance().getServerIds();
	    	boolean found = false;
			if (items != null && items.size() > 0) {
		    	pref_source.setEntries(items.toArray(new CharSequence[items.size()]));
		    	pref_source.setEntryValues(values.toArray(new CharSequence[values.size()]));
		    	// findIndexOfValue returns -1 when the current server id is not among the values,
		    	// in which case the stored selection is left as it was.
		    	int pref_index = pref_source.findIndexOfValue(ListCache.getInstance().getCurrentServer());
		    	if (pref_index != -1) {
		    		try {
		    			pref_source.setValueIndex(pref_index);
		    		} catch (Exception ex) {
		    		}
		    	}
		    	if (!skip) found = true;
			}
			
			if (!found) {
				pref_source.setEntries(error_array);
				pref_source.setEntryValues(error_array);
			}
	    }
	
	    
	    ListPreference pref = (ListPreference) findPreference(encodedKeys[10]);
	    if (pref != null) {
	    	pref.setOnPreferenceChangeListener(new PreferenceResetListener(this));
	    	try {
	    		// Any exception from applying the cached timezone is swallowed, leaving whatever
	    		// value the preference already held.
	    		pref.setValue(ListCache.getInstance().getTimezone());
	    	} catch (Exception ex) {
	    	}
	    }
	    
	    
	    ListPreference pref_serv = (ListPreference) findPreference(encodedKeys[9]);
	    if (pref_serv != null) {
	    	pref_serv.setOnPreferenceChangeListener(new QualityChangeListener(this));
	    	ArrayList<String> items = ListCache.getInstance().getBitrates();
	    	boolean found = false;
			if (items != null && items.size() > 0) {
				// The same bitrate strings serve as entries and values, so the stored value is the
				// visible label itself.
				CharSequence[] seq = items.toArray(new CharSequence[items.size()]);
		    	
		    	pref_serv.setEntries(seq);
		    	pref_serv.setEntryValues(seq);
		    	try {
		    		// If the cached index lies outside the entry array, the resulting exception is
		    		// ignored and the previous value stays.
		    		pref_serv.setValueIndex(ListCache.getInstance().getBitrateIndex());
		    	} catch (Exception ex2) {
		    	}
		    	if (!skip) found = true;
			}
			
			if (!found) {
		    	pref_serv.setEntries(error_array);
		    	pref_serv.setEntryValues(error_array);
			}
	    }

	    
	
	    ListPreference pref_funcs = (ListPreference) findPreference(encodedKeys[2]);
	    if (pref_funcs != null) {
	    	pref_funcs.setOnPreferenceChangeListener(new PreferenceValueListener(this));
	    	ArrayList<String> items = ListCache.getInstance().getCachingValues();
	    	boolean found = false;
			if (items != null && items.size() > 0) {
		    	pref_funcs.setEntries(items.toArray(new CharSequence[items.size()]));
		    	pref_funcs.setEntryValues(items.toArray(new CharSequence[items.size()]));
		    	try {
		    		pref_funcs.setValueIndex(ListCache.getInstance().getCachingIndex());
		    	} catch (Exception ex2) {
		    	}
		    	if (!skip) found = true;
			}
			
			if (!found) {
				pref_funcs.setEntries(error_array);
				pref_funcs.setEntryValues(error_array);
			}
	    }
	    
	
	    ListPreference prefReso = (ListPreference) findPreference(encodedKeys[3]);
	    if (prefReso != null) {
	    	prefReso.setOnPreferenceChangeListener(new SettingsChangeListener(this));
	    	ArrayList<String> items = ListCache.getInstance().getTimeshifts();
			boolean found = false;
			if (items != null && items.size() > 0) {
		    	prefReso.setEntries(items.toArray(new CharSequence[items.size()]));
		    	prefReso.setEntryValues(items.toArray(new CharSequence[items.size()]));
				try {
		    		prefReso.setValueIndex(ListCache.getInstance().getTimeshiftIndex());
				} catch (Exception ex2) {
				}
		    	if (!skip) found = true;
			}
			
			if (!found) {
		    	prefReso.setEntries(error_array);
		    	prefReso.setEntryValues(error_array);
			}
	    }
	    
	    EditTextPreference cfedit = (EditTextPreference) findPreference(encodedKeys[8]);
	    if (cfedit != null) {
			cfedit.setOnPreferenceChangeListener(new CoverPrefixChangeListener(this));
	    }
	
	    // Fetched once here and passed into the click listener, so a code changed later on the
	    // service is not seen by that listener until the screen is recreated.
	    String parentalCode = service.getParentalCode();
	    EditTextPreference deviceedit = (EditTextPreference) findPreference(encodedKeys[1]);
	    if (deviceedit != null) {
	    	deviceedit.setOnPreferenceClickListener(new PreferenceClickListener(this, parentalCode));
	    }
	    
	    EditTextPreference servletedit = (EditTextPreference) findPreference(encodedKeys[7]);
	    if (servletedit != null) {
			servletedit.setOnPreferenceChangeListener(new SettingsPreferenceListener(this));
	    }
	    
	    EditTextPreference playedit = (EditTextPreference) findPreference(encodedKeys[6]);
	    if (playedit != null) {
			playedit.setOnPreferenceChangeListener(new StreamUrlChangeListener(this));
	    }
	    
	    ListPreference listedit = (ListPreference) findPreference(encodedKeys[5]);
	    if (listedit != null) {
	    	listedit.setOnPreferenceChangeListener(new SettingsPreferenceChangeListener(this));
	    }
		
	    onSettingsChanged();
	}

	@Override
    public void finish() {
	    // The result extra is written up to three times, and each later putExtra replaces the
	    // earlier one: 5 when nothing changed, 6 when any flag is set, 7 when the player type
	    // differs. For example, with only qualityChanged set and the same player type, the result
	    // is 6; if the player type also changed, it is 7.
	    Intent intent = new Intent();
	    
		intent.putExtra(encodedKeys[11], 5);
	    if (channelChanged || hiddenChanged || qualityChanged || listChanged || sourceChanged)
	    	intent.putExtra(encodedKeys[11], 6);
	    
	    if (initialState != AppSettings.getPlayerType(this)) {
	    	intent.putExtra(encodedKeys[11], 7);
	    }
	    
	    setResult(Activity.RESULT_OK, intent);
	    
	    super.finish();
    }
	
	@Override
	protected void onPause() {
	    // Points the shared service back at this screen before pausing, the same binding onCreate
	    // makes.
	    service.setContext(this);
	    service.setCallback(this);
	
	   	super.onPause();
	}
	
	/**
	 * Data delivered through the callback is ignored by this screen.
	 */
	@Override
	public void accept(ChannelData data) {
	}
	
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		onSettingsChanged();
	}
	
	private void saveString(String value) {
	    // Writes to the default shared preferences; commit is synchronous and runs on the calling
	    // thread.
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(encodedKeys[0], value);
	    editor.commit();
	}
	
	/**
	 * Accessors for the listener classes in this package; each setter returns the value it stores
	 * so callers can use the call inside an expression.
	 */
	static ChannelState getInitialState(Settings settings) {
		return settings.initialState;
	}
	
	static void saveValue(Settings settings, String value) {
		settings.saveString(value);
	}
	
	static boolean setChannelChanged(Settings settings, boolean val) {
		settings.channelChanged = val;
		return val;
	}
	
	static AccountService getService(Settings settings) {
		return settings.service;
	}
	
	static boolean setHiddenChanged(Settings settings, boolean val) {
		settings.hiddenChanged = val;
		return val;
	}

	static boolean setQualityChanged(Settings settings, boolean val) {
		settings.qualityChanged = val;
		return val;
	}
	
	static boolean setSourceChanged(Settings settings, boolean val) {
		settings.sourceChanged = val;
		return val;
	}

	static boolean setListChanged(Settings settings, boolean val) {
		settings.listChanged = val;
		return val;
	}
}
