/*
 * Application subclass that, on startup, fills in missing default preference entries based on the
 * device model and then prepares shared singletons and settings before any screen uses them.
 * onCreate runs the preference migration first, then hands the application context to the
 * preference store and drawable cache, loads labels and favorite lists through AppSettings, and
 * finally initializes the image loader. The preference keys are computed once, in a static array,
 * by XOR-ing stored characters against a fixed key.
 */
package de.rallerel.NovoeTV;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.videolan.vlc.VLCApplication;

public class App extends VLCApplication {
	
	
	/**
	 * Indexes 0 and 2 are preference keys that migratePreferences reads and writes, and index 1 is
	 * a substring matched against the lowercased device model.
	 */
	private static final String[] prefKeys = new String[] { 
		decryptString(toCharBuffer("")), 
		decryptString(toCharBuffer("")),
		decryptString(toCharBuffer(""))
	};
	
	private void  migratePreferences() {
		
		boolean testFlag = AppSettings.skipFlag;
		
		String deviceName = AppSettings.getDeviceModel().toLowerCase().trim();
		
		SharedPreferences mPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		
		// The first entry is written only when it is missing or empty, so an existing value
		// survives later restarts.
		if (mPref.getString(prefKeys[0], "").equals("")) {
			
			SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(this)
					.edit();
			
			if (deviceName.contains(prefKeys[1])) {
				mEditor.putString(prefKeys[0], "");
				if (testFlag) {
					mEditor.putString(prefKeys[0], "");
				}
			} else {
				mEditor.putString(prefKeys[0], "");
			}
			
			mEditor.commit();
		}
		
		// The second entry is derived from the first, so this block must run after the first block
		// has committed.
		if(mPref.getString(prefKeys[2], "").equals("")) {
			
			String idSource = mPref.getString(prefKeys[0], "");
			
			if (!idSource.equals("")
					&& !idSource.equals("")) {
				
				if (deviceName.contains(prefKeys[1])) {
					idSource = "";
					if (testFlag) {
						idSource = "";
					}
				} else {
					idSource = "";
				}
			}
			
			SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(this)
					.edit();
			mEditor.putString(prefKeys[2], idSource);
			mEditor.commit();
		}
	}

	/**
	 * XORs each character with the five-character key, cycling through it: character i uses key[i
	 * % 5], so index 5 reuses the first key character. The input array is changed in place and the
	 * result is interned.
	 */
	private static String decryptString(char[] obfuscated) {
	    
		char[] key = {'L', 'q', '0', 'e', '{'};
	    final int L = obfuscated.length;
	    
	    for (int i = 0; L > i; ++i)
	        obfuscated[i] = (char) ((int) obfuscated[i] ^ (int) key[i % key.length]);
	    
	    return new String(obfuscated).intern();
	}
	
	private static char[] toCharBuffer(String input) {
		char[] result = input.toCharArray();
		// A single-character input is first XOR-ed with the last key character, and decryptString
		// then XORs it again with key[0].
		if (result.length == 1) result[0] ^= '{';
		return result;
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		migratePreferences();
		
		PreferenceStore
			.getInstance()
			.setContext(getApplicationContext());
		
		DrawableCache.getInstance().loadDrawables(getApplicationContext());		

		// names of the built-in groups and of an empty programme guide
		AppSettings.loadAllGroupsLabel(this);
		AppSettings.loadFavorites(this);
		AppSettings.loadFavoritePrograms(this);
		AppSettings.loadEpgEmptyLabel(this);
		
		// Two worker threads cap concurrent image loading, and ImageLoader must be initialized
		// like this before any display call.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
        	.threadPoolSize(2)         
        	.build();
		
		ImageLoader.getInstance().init(config);
	}
}
