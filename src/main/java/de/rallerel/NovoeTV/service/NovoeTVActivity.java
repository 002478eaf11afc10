/*
 * Runs the app's main screen as a tab container. Its tabs host channels, favourite programs, an
 * optional VOD section and an about page as child activities, and a radio group serves as the
 * visible tab bar. onCreate builds the tabs after fetching the shared AccountService, so whether
 * VOD is enabled decides which index each later tab gets; selectTab maps indices back to the
 * matching radio button. On each tab change updateTabActivities switches the shown tab's child on
 * and the other children off. The options menu is rebuilt for the current tab before each display,
 * and login results arrive through accept, which refreshes the current tab on success.
 */
package de.rallerel.NovoeTV.service;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import de.rallerel.NovoeTV.AboutActivity;
import de.rallerel.NovoeTV.AppSettings;
import de.rallerel.NovoeTV.ChannelsActivity;
import de.rallerel.NovoeTV.ProgramCallback;
import de.rallerel.NovoeTV.ProgramOrder;
import de.rallerel.NovoeTV.FavoriteProgramsActivity;
import de.rallerel.NovoeTV.R;
import de.rallerel.NovoeTV.Settings;
import de.rallerel.NovoeTV.VODActivity;

public class NovoeTVActivity extends TabActivity implements TabHost.OnTabChangeListener, ProgramCallback {

	/**
	 * Item ids of the favourite-programs sort submenu start at this base, and subtracting it gives
	 * the sort index, e.g. item 302 gives index 2.
	 */
	private static final int FAV_PROGRAMS_SORT_MENU_BASE = 300;
	/**
	 * Same scheme for the channels sort submenu: item 401 minus 400 gives sort index 1.
	 */
	private static final int CHANNELS_SORT_MENU_BASE = 400;

	/** Selects the given tab
	 * @param index index of the tab: 0..4
	 */
	final void	selectTab(int index, boolean selectTab) {
		TabHost tabHost = getTabHost();
		if( selectTab )
			tabHost.setCurrentTab(index);
		switch(index) {
			case 0:
				((RadioButton) findViewById(R.id.btnLiveTV))	.setChecked(true);
				break;
			case 1:
				((RadioButton) findViewById(R.id.btnFavPrograms)) .setChecked(true);
				break;
			case 2:
				if( service.isVodEnabled() )
					((RadioButton) findViewById(R.id.btnVideo))		.setChecked(true);
				else {
					((RadioButton) findViewById(R.id.btnAbout))		.setChecked(true);
				}
				break;
			case 3:
				if( service.isVodEnabled() )
					((RadioButton) findViewById(R.id.btnAbout))		.setChecked(true);
				else {
					((RadioButton) findViewById(R.id.btnSettings))	.setChecked(true);
				}
				break;
			case 4:
				((RadioButton) findViewById(R.id.btnSettings))	.setChecked(true);
				break;
		}
	}
	/**
	 * Switches on the child activity that belongs to the given tab tag and switches off the other
	 * two, e.g. for vod VODActivity becomes active while channels and favourites stop listening.
	 * Any other tag, such as about, switches all three off. getActivity returns null for a child
	 * that the tab host has not started yet, so every call is guarded.
	 */
	private void	updateTabActivities(String str) {
		if( str == "channels" ) {
			ChannelsActivity ca = (ChannelsActivity) getLocalActivityManager()	.getActivity("channels");
			if( ca != null )
				ca.setListening(true);
			VODActivity va = (VODActivity) getLocalActivityManager()	.getActivity("vod");
			if( va != null )
				va.setActive(false);
			FavoriteProgramsActivity fva = (FavoriteProgramsActivity) getLocalActivityManager()	.getActivity("fav_programs");
			if( fva != null )
				fva.setListening(false);
		}
		else if( str == "vod" ) {
			ChannelsActivity ca = (ChannelsActivity) getLocalActivityManager()	.getActivity("channels");
			if( ca != null )
				ca.setListening(false);
			VODActivity va = (VODActivity) getLocalActivityManager()	.getActivity("vod");
			if( va != null )
				va.setActive(true);
			FavoriteProgramsActivity fva = (FavoriteProgramsActivity) getLocalActivityManager()	.getActivity("fav_programs");
			if( fva != null )
				fva.setListening(false);
		}
		else if( str == "fav_programs" ) {
			ChannelsActivity ca = (ChannelsActivity) getLocalActivityManager()	.getActivity("channels");
			if( ca != null )
				ca.setListening(false);
			VODActivity va = (VODActivity) getLocalActivityManager()	.getActivity("vod");
			if( va != null )
				va.setActive(false);
			FavoriteProgramsActivity fva = (FavoriteProgramsActivity) getLocalActivityManager()	.getActivity("fav_programs");
			if( fva != null )
				fva.setListening(true);
		}
		else {
			ChannelsActivity ca = (ChannelsActivity) getLocalActivityManager()	.getActivity("channels");
			if( ca != null )
				ca.setListening(false);
			VODActivity va = (VODActivity) getLocalActivityManager()	.getActivity("vod");
			if( va != null )
				va.setActive(false);
			FavoriteProgramsActivity fva = (FavoriteProgramsActivity) getLocalActivityManager()	.getActivity("fav_programs");
			if( fva != null )
				fva.setListening(false);
		}
	}
	/**
	 * The video button is shown only when VOD is enabled, matching the tab set built in onCreate;
	 * the other buttons are made visible in every case.
	 */
	private void showTabButtons() {
		findViewById(R.id.btnLiveTV)		.setVisibility(ImageView.VISIBLE);
		findViewById(R.id.btnFavPrograms)	.setVisibility(ImageView.VISIBLE);
		if( service.isVodEnabled() )
			findViewById(R.id.btnVideo)		.setVisibility(ImageView.VISIBLE);
		findViewById(R.id.btnAbout)			.setVisibility(ImageView.VISIBLE);
		findViewById(R.id.btnSettings)		.setVisibility(ImageView.VISIBLE);
	}
	/**
	 * Radio button changes are handed to RadioSelectionListener, which gets this activity to act
	 * on.
	 */
	private void	bindRadioGroup() {
		RadioGroup rg = (RadioGroup) findViewById(R.id.radiogroup);
		rg.setOnCheckedChangeListener(new RadioSelectionListener(this));
	}
	/**
	 * Syncs the child activities with the current tab first, then starts a reload on channels via
	 * loadChannels(true) or on VOD with the VOD_LAST_ITEMS genre. Returns true only when one of
	 * these two reloads started; favourites and about return false.
	 */
	public boolean	refreshCurrentTab() {
		boolean reloadStarted = false;
		TabHost tabHost = getTabHost();
		String tab = tabHost.getCurrentTabTag();
		updateTabActivities(tab);
		if( tab.equals("channels") ) {
			ChannelsActivity ca = (ChannelsActivity) getLocalActivityManager()	.getActivity(tab);
			ca.loadChannels(true);
			reloadStarted = true;
		}
		else if( tab.equals("vod") ) {
			VODActivity va = (VODActivity) getLocalActivityManager()	.getActivity(tab);
			va	.loadGenre("VOD_LAST_ITEMS");
			reloadStarted = true;
		}
		return reloadStarted;
	}
	
	public void		openMenu() {
		openOptionsMenu();
	}
	/** Notifies the UI about the result of a performed request.
	 * 
	 * @param evt - event object containing result of the performed request and type of the request as well.
	 */
	@Override
	public void accept(ChannelData evt) {
		// Only LOGIN is handled, and every other request type is ignored. A login counts as
		// successful only if the request did not fail and service reports a logged-in state.
		switch(evt.getSourceType()) {
			case LOGIN:
			{
				if( service.isLoggedIn() && evt.isEnabled() == false ) {
	        		refreshCurrentTab();
	        	}
	        	else
	            Toast.makeText(this, getResources().getString(R.string.login_failed), Toast.LENGTH_LONG).show();
	            break;
			}
		}
	}
	/**
	 * Uses request code 0, the code onActivityResult checks when the settings screen returns.
	 */
	public void openSettings() {
		Intent intent = new Intent(this, Settings.class);
		startActivityForResult(intent, 0);
	}
	/**
	 * Does nothing while the favourites tab's activity has not been created.
	 */
	public void refreshFavorites() {
		FavoriteProgramsActivity fva = (FavoriteProgramsActivity) getLocalActivityManager()	.getActivity("fav_programs");
		if( fva != null )
			fva.loadFavorites();
	}
	public void showLiveTab() {
		selectTab(0, true);
	}
	public void showFavoritesTab() {
		selectTab(1, true);
	}
	/**
	 * Ignored when VOD is disabled, because index 2 then belongs to the about tab.
	 */
	public void showVodTab() {
		if( service.isVodEnabled() )
			selectTab(2, true);
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    	// For request 0 with RESULT_OK, a retValue extra of 6 refreshes the current tab; a missing
    	// intent or missing extras leave value at -1, so nothing happens. Any other result code
    	// under request 0 falls through to default and reaches super.
    	switch(requestCode) {
    		case 0: {
    			if( resultCode == RESULT_OK ) {
    				int value = -1;
    				if( data != null ) {
    					Bundle b = data.getExtras();
    					if( b != null ) {
    						value = b.getInt("retValue");
    					}
    				}
    				if( value == 6 ) {
    					refreshCurrentTab();
    				}
    				break;
    			}
    		}
    		default:
    			super.onActivityResult(requestCode, resultCode, data);
    	}
	}
	
	@Override
    public void onBackPressed() {

    	(new ExitDialog(this, this)).show();
    }

	@Override
	protected void onDestroy() {
		// Unregisters the callback added in onCreate, so service stops calling accept on this
		// destroyed activity.
		service.removeCallback(this);
		super.onDestroy();
	}
	/**
	 * Shared AccountService, null until onCreate assigns it; selectTab, showTabButtons, showVodTab
	 * and accept all read it and rely on onCreate having run.
	 */
	AccountService service;
	/** Called when the activity is first created.
	 * 
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// Window features must be requested before content is added, so this precedes
    	// setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super	.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout_new);
		
        // Records a last-update time of 120000 ms, two minutes, before now.
        AppSettings.saveLastUpdate(System.currentTimeMillis() - 120000, this);
        // Must be assigned before the tabs are built. isVodEnabled decides whether a vod tab
        // exists, and selectTab and showTabButtons also read service.
        service = AccountService.getInstance();	//Load settings
        // Registered so that request results reach accept; onDestroy removes it again.
        service.addCallback(this);
       
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab
        Drawable d;
        
        intent = new Intent().setClass(this, ChannelsActivity.class);
        spec = tabHost.newTabSpec("channels");
	    d = res.getDrawable(R.drawable.channels_unselected);
	    spec	.setIndicator(getResources().getString(R.string.channels), d)
	            .setContent(intent);
	    tabHost.addTab(spec);
	    
        intent = new Intent(this, FavoriteProgramsActivity.class);
        spec = tabHost.newTabSpec("fav_programs");
	    d = res.getDrawable(R.drawable.favorite_program);
	    spec	.setIndicator(getResources().getString(R.string.fav_programs), d)
				.setContent(intent);
	    tabHost.addTab(spec);
	    
	    // The vod tab is added only when enabled; otherwise about follows favourites at index 2.
	    if( service.isVodEnabled() ) {
        	intent = new Intent().setClass(this, VODActivity.class);
            spec = tabHost.newTabSpec("vod");
    	    d = res.getDrawable(R.drawable.vod);
    	    spec	.setIndicator(getResources().getString(R.string.vod), d)
    	            .setContent(intent);
    	    tabHost.addTab(spec);
        }
        
        intent = new Intent().setClass(this, AboutActivity.class);
        spec = tabHost.newTabSpec("about");
	    d = res.getDrawable(R.drawable.info);
	    spec	.setIndicator(getResources().getString(R.string.about), d)
	            .setContent(intent);
	    tabHost.addTab(spec);

	    showTabButtons();
	    bindRadioGroup();
        // Done before the tab-change listener is attached, so this first selection does not pass
        // through onTabChanged.
        selectTab(0, true); // activate the ChannelsActivity Tab
        
        tabHost.setOnTabChangedListener(this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Submenu ids collapse into two cases: 300..304 become 8 and 400..404 become 9, while
        // those cases still read the raw id to compute the sort index.
        if( item.getItemId() >= 300 && item.getItemId() <= 304 )	//	FavoritePrograms sort submenu
        	itemId = 8;
        if( item.getItemId() >= 400 && item.getItemId() <= 404 )	//	Channels sort submenu
        	itemId = 9;
        switch(itemId) {
			case 1:
				Intent intent = new Intent(this, Settings.class);
				startActivityForResult(intent, 0);
				break;
			// Refresh item: channels reload via loadChannels(true), favourites are re-sorted with
			// the saved order, and VOD goes through refreshCurrentTab; the about tab breaks out to
			// super.
			case 2: {
				TabHost tabHost = getTabHost();
				String str = tabHost.getCurrentTabTag();
        		if( str.equals("channels") ) {
        			ChannelsActivity ca = (ChannelsActivity) getLocalActivityManager()	.getActivity(str);
        			ca.loadChannels(true);
        			return true;
        		}
        		else if( str.equals("fav_programs") ) {
        			FavoriteProgramsActivity fva = (FavoriteProgramsActivity) getLocalActivityManager().getActivity(str);
        			fva.refreshList(AppSettings.getSortOrder(this));
        			return true;
        		}
        		else if( str.equals("vod") ) {
        			return refreshCurrentTab();
        		}
        		break;
			}
			case 3:
				// The exit item hands result code 33 to the caller before finishing.
				setResult(33);
				finish();
				return true;
			case 8:
                TabHost tabHost = getTabHost();
                String str = tabHost.getCurrentTabTag();
        		if( str.equals("fav_programs") ) {
        			if( item.getItemId() >= 300 && item.getItemId() <= 306 ) {	//	FavoritePrograms
        	            // E.g. item 303 gives index 3, which is saved under fav_programs_sort and
        	            // converted to a ProgramOrder for the list.
        	            int selected = item.getItemId() - FAV_PROGRAMS_SORT_MENU_BASE;
        	            ProgramOrder order = AppSettings.toProgramOrder(selected);
        	            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        	            SharedPreferences.Editor spe = sp.edit();
        	            spe	.putInt("fav_programs_sort", selected);
        	            // commit writes synchronously, so the choice is stored before the list is
        	            // refreshed.
        	            spe	.commit();
        	        	FavoriteProgramsActivity fva = (FavoriteProgramsActivity) getLocalActivityManager().getActivity(str);
        				fva	.refreshList(order);
        			}
        			return true;
        		}
        		break;
        	case 9:
        		tabHost = getTabHost();
        		str = tabHost.getCurrentTabTag();
        		if( str.equals("channels") ) {
        			if( item.getItemId() >= 400 && item.getItemId() <= 404 ) {	//	Channels
        	            int selected = item.getItemId() - CHANNELS_SORT_MENU_BASE;
        	            // E.g. item 402 gives index 2, which is saved, applied to ChannelsActivity
        	            // and then used to refresh its list.
        	            AppSettings.saveSortIndex(selected, getBaseContext());
        	        	ChannelsActivity ca = (ChannelsActivity) getLocalActivityManager().getActivity("channels");
        				ca.setSortMode(selected);
        				ca.refreshChannelList();
        			}
        			return true;
        		}
        		break;
			// Item 10 is only added on the channels tab; it calls selectFirstGroup on that tab's
			// activity.
			case 10:
				tabHost = getTabHost();
				str = tabHost.getCurrentTabTag();
				if( str.equals("channels") ) {
					ChannelsActivity ca = (ChannelsActivity) getLocalActivityManager()	.getActivity(str);
					ca.selectFirstGroup();
				}
        		break;
		}
        // Reached for ids no case handles and for cases that break without returning.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// Cleared and rebuilt before every display, so the items always match the current tab.
    	menu.clear();
        MenuItem menuItem = menu.add(0, 1, 0, getResources().getString(R.string.settings));
        menuItem.setIcon(android.R.drawable.ic_menu_preferences);
        boolean showRefresh = true;
		String str = getTabHost().getCurrentTabTag();
		String channels = "channels";
		String vod = "vod";
		// Refresh is hidden only while the channels tab is in search mode; the about tab gets
		// neither refresh nor the favourites sort submenu.
		if( str != "about" ) {
			if( str == channels ) {
				ChannelsActivity ca = (ChannelsActivity) getLocalActivityManager().getActivity(channels);
				if( ca != null )
					showRefresh = !ca.isSearchMode();
			}
			if( str == vod )
				showRefresh = true;
	    	if( showRefresh ) {
		        menuItem = menu.add(0, 2, 0, getResources().getString(R.string.refresh));
		        menuItem.setIcon(R.drawable.refresh);
	    	}
	    	if( str == "fav_programs" ) {
	            SubMenu sortMenu = menu.addSubMenu(getResources().getString(R.string.sort));
	            sortMenu.setIcon(android.R.drawable.ic_menu_sort_alphabetically);
	            sortMenu.add(0, 300, 0, getResources().getString(R.string.NO_ORDER));
	            sortMenu.add(0, 301, 0, getResources().getString(R.string.ORDER_BY_BEGIN_ASC));
	            sortMenu.add(0, 302, 0, getResources().getString(R.string.ORDER_BY_BEGIN_DESC));
	            sortMenu.add(0, 303, 0, getResources().getString(R.string.ORDER_BY_CHANNEL_NAME_ASC));
	            sortMenu.add(0, 304, 0, getResources().getString(R.string.ORDER_BY_CHANNEL_NAME_DESC));
	    	}
		}
		
		// The channels tab gets its own sort submenu, ids 400..402, plus item 10, but only once
		// ChannelsActivity exists.
		if( str == channels ) {
			ChannelsActivity ca = (ChannelsActivity) getLocalActivityManager().getActivity(channels);
			if( ca != null ) {
	            SubMenu sortMenu = menu.addSubMenu(getResources().getString(R.string.sort));
	            sortMenu.setIcon(android.R.drawable.ic_menu_sort_alphabetically);
	            sortMenu.add(0, 400, 0, getResources().getString(R.string.NO_ORDER));
	            sortMenu.add(0, 401, 0, getResources().getString(R.string.ORDER_BY_CHANNEL_NAME_ASC));
	            sortMenu.add(0, 402, 0, getResources().getString(R.string.ORDER_BY_CHANNEL_NAME_DESC));
		        menuItem = menu.add(0, 10, 0, getResources().getString(R.string.favorites));
			    menuItem.setIcon(android.R.drawable.btn_star);
			}
		}
        
        // Exit is added last on every tab.
        menuItem = menu.add(0, 3, 0, getResources().getString(R.string.exit));
	    menuItem.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        return super.onPrepareOptionsMenu(menu);
    }
	@Override
	public void onTabChanged(String tabName) {
		// Each tab switch re-targets which child activity is switched on.
		updateTabActivities(tabName);
	}
}
