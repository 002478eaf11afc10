/*
 * Shows a paged grid of VOD films for one genre and gets every film list, page, genre list and
 * playback URL from the shared AccountService singleton. The service answers through accept with a
 * ChannelData tagged by source type. onCreate requests the first list with empty genre and search
 * text. accept then fills the grid, refreshes the genre spinner and asks for page 1, or hands a
 * film URL to an external viewer. The page counter, current genre and selectedFilm are shared
 * state, and selectedFilm must be set before showDialog(requestId). Because the service is shared,
 * onCreate, onStart, onRestart and setActive(true) each register this activity again as its
 * context and callback.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.rallerel.NovoeTV.adapter.GenreSpinnerAdapter;
import de.rallerel.NovoeTV.adapter.VodItemAdapter;
import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.ChannelData;
import de.rallerel.NovoeTV.service.ChannelItem;
import de.rallerel.NovoeTV.service.LabelValue;
import de.rallerel.NovoeTV.service.NovoeTVActivity;

import java.util.ArrayList;

/**
 * Grid of VOD films with a genre spinner, paging controls and a details dialog. Data arrives
 * through accept from the shared AccountService, and every request goes back through that
 * service.
 */
public class VODActivity extends Activity implements ProgramCallback, View.OnKeyListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener { 
	
	/**
	 * Recorded by setActive; only a true value re-registers this activity with the service.
	 */
	private boolean active;
	AccountService vodService = null;
	GridView filmGrid = null;
	/**
	 * Cell sizes in pixels, computed once in onCreate from density-independent sizes.
	 */
	int cellWidth;
	int cellHeight;
	int cellHeightLarge;
	
	/**
	 * One-based index of the current page; prevPage and nextPage keep it between 1 and the
	 * service's page count, and a genre list resets it to 1.
	 */
	private int page;

	/**
	 * Label of the current genre, empty until a genre list arrives; the value
	 * VOD_LAST_SEARCH_ITEMS makes requests carry the saved search text.
	 */
	String genre;
	Boolean hasGenres;
	private Spinner genresSpinner = null;
	private RelativeLayout controls;
	
	/**
	 * The only dialog id that onCreateDialog and onPrepareDialog handle.
	 */
	final int requestId = 1;
	/**
	 * Created once by onCreateDialog and kept, so later showDialog calls reuse it through
	 * onPrepareDialog.
	 */
	private VideoFileDialog detailsDialog = null;
	/**
	 * Film the details dialog shows; each path that opens the dialog sets it just before
	 * showDialog.
	 */
	ChannelItem selectedFilm = null;
	
	public VODActivity() {
	}

	/**
	 * Switches the enclosing NovoeTVActivity to its live tab. It does
	 * nothing when the activity is not hosted in a parent.
	 */
	private void showParentLiveTab() {		
		if (this.getParent() != null) {
			NovoeTVActivity parent = (NovoeTVActivity) this.getParent();
			if (parent != null) {				
				parent.showLiveTab();
			}
		}		
	}
	
	/**
	 * Works like showParentLiveTab but opens the parent's menu; the S key reaches it.
	 */
	private void showParentMenu() {		
		if (this.getParent() != null) {
			NovoeTVActivity parent = (NovoeTVActivity) this.getParent();
			if (parent != null) {				
				parent.openMenu();
			}
		}		
	}	

	/**
	 * The counter is decremented before the request, so it already matches the page asked for.
	 * From page 3 it requests page 2; on page 1 it does nothing.
	 */
	final void prevPage() {
		if (filmGrid != null) {
			int prevPage = page - 1;
			if (prevPage >= 1) {				
				vodService.requestPage(genre, --page, "");				
			}
		}
	}
	
	/**
	 * Bounded by the page count of the service's last VOD data, and it does nothing before any
	 * data exists. On page 2 of 4 it requests page 3; on page 4 of 4 it does nothing.
	 */
	final void nextPage() {
		if (filmGrid != null && vodService.getVodData() != null) {
			int pageCount = vodService.getVodData().getPageCount();
			int nextPage = page + 1;
			if (nextPage <= pageCount) {				
				vodService.requestPage(genre, ++page, "");				
			}			
		}		
	}	

	
	/**
	 * The view argument is ignored, so the key handlers pass null.
	 */
	public void NextVODPage(View v) {
		nextPage();
	}


	public void PrevVODPage(View v) {
		prevPage();
	}
	

	/**
	 * ConfirmSearchListener receives the EditText so it can read the typed text when OK is
	 * pressed; the CALL key opens this dialog with a null view.
	 */
	public void SearchFilm(View v) {
		LayoutInflater inflater = getLayoutInflater();
		View dialogv = inflater.inflate(R.layout.search_vod_dialog, null);
		String msg = getResources().getString(R.string.search_msg);
		TextView message = (TextView) dialogv.findViewById(R.id.search_msg);
		message.setText(msg);
		EditText searchText = (EditText) dialogv.findViewById(R.id.search_text);		
		new AlertDialog.Builder(this)
		.setTitle(R.string.search_vod)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(dialogv)
		.setNegativeButton(android.R.string.cancel, new EmptyCancelListener(this))		
		.setPositiveButton(android.R.string.ok, new ConfirmSearchListener(this, searchText))
		.create().show();		
	}


	/**
	 * The view must be a VODDetailsButton, because the cast fails for any other view. An open
	 * details dialog is dismissed first. showDialog builds the dialog on first use, and
	 * onPrepareDialog then loads selectedFilm into it.
	 */
	public void VOD_Details(View v) {
		VODDetailsButton button = (VODDetailsButton) v;
		if (button != null) {			
			ChannelItem film =  button.getInfo();
			if (film != null) {
				if (detailsDialog != null) detailsDialog.dismiss();
				selectedFilm = null;
				selectedFilm = film;				
				showDialog(requestId);	
			}
		}
	}	
	

	/**
	 * Dispatches each service reply by its source type.
	 */
	@Override
	public void accept(ChannelData event) {		
		switch(event.getSourceType()) {
			case VOD_LIST:	
			{							
				VodItemAdapter adapter = (VodItemAdapter) filmGrid.getAdapter();				
				if (adapter != null) {
					// A non-empty list replaces the grid items and reveals the paging controls
					// that loadGenre hides; an empty list clears the grid.
					if (!event.getSections().isEmpty()) {
						if (event.getSections().size() > 0)
							controls.setVisibility(View.VISIBLE);
						adapter.replaceItems(event.getSections());
					}							
					else
						adapter.clear();
				}
				adapter.notifyDataSetChanged();
				break;
			}
			case VOD_FILM_URL:
			{							
				String url = event.getSourceId();  
				if (url.length() != 0) {
					String modifiedUrl = url.replace("http/ts", "http");
					String[] data = modifiedUrl.split("\\s+");
					String vlcUrl = data[0];
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(vlcUrl), "video/*");
					
					Context context = getApplicationContext();
					// If the setting enables the preferred player and its free or pro build is
					// installed, the intent is pinned to that package, with the free build chosen
					// when both are present; otherwise the system picks any video viewer.
					if (AppSettings.isMxPlayerEnabled(context) && (AppSettings.isMxPlayerFreeInstalled(context) || AppSettings.isMxPlayerProInstalled(context)))
					{
						intent.setPackage(AppSettings.isMxPlayerFreeInstalled(context) ? "com.mxtech.videoplayer.ad" : "com.mxtech.videoplayer.pro"); 
						intent.putExtra("decode_mode", (byte)2);
						startActivity(intent);
					}
					else						
					    startActivity(intent);
				}							
				else
					Toast.makeText(this, "URL failed...", Toast.LENGTH_LONG).show();
				break;
			}	
			case VOD_GENRES:
				ArrayList<LabelValue> genres = event.getPromotions();
				// With at least one genre, the current genre defaults to the first label, the
				// spinner is refreshed, and page 1 of that genre is requested.
				if (hasGenres && genres.size() > 0) {
					if (genre == "") genre = genres.get(0).getLabel();
					GenreSpinnerAdapter adapter = (GenreSpinnerAdapter) genresSpinner.getAdapter();
					if (adapter != null)
						adapter.replaceItems(event.getPromotions());
					adapter.notifyDataSetChanged(); 	
					String lastSearch = "";
					// The last-search genre sends the text saved under last_vod_search in the
					// default preferences.
					if (genre.equals("VOD_LAST_SEARCH_ITEMS")) {
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
						lastSearch = pref.getString("last_vod_search", ""); 				
					}
					page = 1;
					vodService.requestPage(genre, 1, lastSearch);
				}
				else {
					ArrayList<LabelValue> gList = event.getPromotions();
					for(int ind = 0; ind < gList.size(); ind++ ) {
						String id = gList.get(ind).getLabel();
						if (id == genre) {
							VodItemAdapter adapter = (VodItemAdapter) filmGrid.getAdapter();
							break;
						}
					}
				}
				break;
			default:
				break;
		}				
	}

	/**
	 * Ignored until the service holds VOD data. The paging controls stay hidden until accept
	 * receives the new list.
	 */
	public void loadGenre(String newGenre) {
      if (vodService.getVodData() != null) {
        genre = newGenre;
        String lastSearch = "";
        if (genre.equals("VOD_LAST_SEARCH_ITEMS")) {
          SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
          lastSearch = pref.getString("last_vod_search", "");          
        }           
        controls.setVisibility(View.GONE);
        vodService.requestFilms(genre, lastSearch);
      }     
		
	}	
	
	/**
	 * A false value is only recorded and leaves the service registration unchanged.
	 */
	public void setActive(boolean enabled) {
		active = enabled;
		if (active) {
			vodService.setContext(this);
			vodService.setCallback(this);
		}
	}

	/**
	 * When hasGenres is set and the list is not empty, the first label becomes the current genre
	 * and the spinner adapter gets the new items. While the genre is still empty, a new adapter is
	 * created only if the spinner has none.
	 */
	public void onGenreListLoaded(ChannelData event) {
		ArrayList<LabelValue> genres = event.getPromotions();
		if (hasGenres && genres.size() > 0) {
			genre = genres.get(0).getLabel();
			GenreSpinnerAdapter adapter = (GenreSpinnerAdapter) genresSpinner.getAdapter();
			if (adapter != null)
				adapter.replaceItems(event.getPromotions());
			genresSpinner.setAdapter(adapter);	
			adapter.notifyDataSetChanged(); 			
		}
						
		if (genre == "") {			
			if (genresSpinner != null && genresSpinner.getAdapter() == null) {
				ArrayList<LabelValue> list = event.getPromotions();										
				GenreSpinnerAdapter adapter = new GenreSpinnerAdapter(VODActivity.this, list);
				genresSpinner.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
		else {
			ArrayList<LabelValue> gList = event.getPromotions();
			for(int ind = 0; ind < gList.size(); ind++ ) {
			}			
		}			
	}

	/**
	 * Returning false passes grid key events on to normal handling; the hotkeys are handled in
	 * dispatchKeyEvent.
	 */
	@Override
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		return false;
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {		
		// Only key-down events are examined, and each hotkey consumes its event.
		if(event.getAction() == KeyEvent.ACTION_DOWN)
			switch(event.getKeyCode())
			{
				case KeyEvent.KEYCODE_CALL:
				{
					SearchFilm(null);
					return true;
				}
				case KeyEvent.KEYCODE_C:
				{
					genresSpinner.performClick();
					return true;
				}
				case KeyEvent.KEYCODE_N:
				{
					NextVODPage(null);
					return true;
				}
				case KeyEvent.KEYCODE_P:
				{
					PrevVODPage(null);
					return true;
				}
				case KeyEvent.KEYCODE_S:
				{
					showParentMenu();
					return true;
				}
				case KeyEvent.KEYCODE_T:
				{
					showParentLiveTab();
					return true;
				}
				case KeyEvent.KEYCODE_ENTER:
				{
					// Enter opens details for the grid's selected item. The adapter position
					// becomes a child index by subtracting the first visible position, so selected
					// item 14 with item 12 first on screen gives child 2, whose details button is
					// used. Without a matching cell the event goes to the default handling.
					VodItemAdapter adapter = (VodItemAdapter) filmGrid.getAdapter();
					if (adapter != null) {						
				    		int itemPosition = filmGrid.getSelectedItemPosition();
				    		if (itemPosition != -1) {
				    			ChannelItem film = (ChannelItem) adapter.getItem(itemPosition);
				    			if (film != null) {	
					    			int pos = itemPosition - filmGrid.getFirstVisiblePosition();
					    			View v = null;
					    			if (pos >= 0 && pos <= filmGrid.getChildCount())
					    				v = filmGrid.getChildAt(pos);
						    		if (v !=  null) {
						    			VODDetailsButton btn = (VODDetailsButton) v.findViewById(R.id.vod_details_button);  
						    			VOD_Details(btn);
							                
						    			return true;
						    		}
				    			}
				    		}
					}
					break;
				}
				default:
					break;
			} 
		return super.dispatchKeyEvent( event );
	}
	
    @Override
    public void onBackPressed() {

    	// Back shows ExitDialog instead of finishing the activity directly.
    	new ExitDialog(this, this).show();
    }	
    
	/**
	 * Hook method called when a new instance of Activity is created.  One
	 * time initialization code should go here, e.g., UI layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
		// The theme and the no-title feature must be set before setContentView so the layout
		// inflates with them; indices 0 to 2 choose a size, and any other index keeps the default
		// theme.
		switch (AppSettings.getThemeIndex(getApplicationContext())) {
			case 0:
				setTheme(R.style.Theme_Normal);
				break;						
			case 1:
				setTheme(R.style.Theme_Large);
				break;
			case 2:
				setTheme(R.style.Theme_VeryLarge);
				break;
			default:
				break;
		}			
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Call up to the super class's onCreate(), which performs
		// application initialization and "restores the saved state",
		// if any.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vod_main_layout);	
		active = false;
    	genre = "";
    	hasGenres = true;
    	selectedFilm = null;
    	detailsDialog = null;
        vodService = AccountService.getInstance();
        vodService.setContext(this);   
        vodService.setCallback(this);        
        filmGrid = (GridView) findViewById(R.id.vod_grid);
        filmGrid.setOnItemClickListener(this);
        filmGrid.setOnItemLongClickListener(this);
        filmGrid.setClickable(true);  
        filmGrid.setOnKeyListener(this);
    	page = 1;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts dp to pixels with rounding. At 240 dpi, 120 gives 180, 250 gives 375 and 200
		// gives 300.
		cellWidth = (int)(120.0f * metrics.densityDpi / 160.0f + 0.5);
		cellHeight = (int)(250.0f * metrics.densityDpi / 160.0f + 0.5);
		cellHeightLarge = (int)((float)metrics.densityDpi * 200.0f / 160.0f + 0.5);
	    // Swipes on the grid reach SwipeGestureListener through TouchListener.
	    GestureDetector gd = new GestureDetector(new SwipeGestureListener(this));        
	    TouchListener tl = new TouchListener(this, gd);
	    filmGrid.setOnTouchListener(tl);
	    
	    genresSpinner = (Spinner) findViewById(R.id.genres_spinner);
	    genresSpinner.setOnItemSelectedListener(new GenreSelectedListener(this, this));
	
		// Empty adapters are installed up front so accept can cast and fill them later.
		GenreSpinnerAdapter gAdapter = new GenreSpinnerAdapter(this, new ArrayList<LabelValue>());
		genresSpinner.setAdapter(gAdapter);		
		
		VodItemAdapter adapter = new VodItemAdapter(this, new ArrayList<ChannelItem>());
		filmGrid.setAdapter(adapter);	
		controls = (RelativeLayout) findViewById(R.id.controls);
		controls.setVisibility(View.GONE);
		// First request, with empty genre and search; the replies arrive in accept.
		vodService.requestFilms("","");	 
	}	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
	    switch(id) {
	        case requestId:
				// Any unknown theme index falls through to default and uses the normal theme.
				int theme = R.style.Theme_Normal;
				switch (AppSettings.getThemeIndex(getApplicationContext())) {
					default:
					case 0:
				        theme = R.style.Theme_Normal;
						break;						
					case 1:
						theme = R.style.Theme_Large;
						break;
					case 2:
				        theme = R.style.Theme_VeryLarge;
						break;
				}
	        	ContextThemeWrapper context = new ContextThemeWrapper(this, theme);	        	        	
	            dialog = detailsDialog = new VideoFileDialog(context, this, selectedFilm); 
	            detailsDialog.setVod(selectedFilm);
	            detailsDialog.setOnCancelListener(new DetailsCancelListener(VODActivity.this, this));
	            break;
	        default:
	            dialog = super.onCreateDialog(id);
	            break;
	    }
	    return dialog;
	}
	
	/**
	 * A plain click only clears the selection; details open on long click, Enter or the details
	 * button.
	 */
	@Override
	public void onItemClick(AdapterView av, View v, int position, long id) {
		selectedFilm = null;
	}

	/**
	 * Follows the same steps as VOD_Details and returns true only when a film was found, so the
	 * long click is consumed only then.
	 */
	@Override
	public boolean onItemLongClick(AdapterView av, View v, int pos, long id) {
		if (detailsDialog != null) detailsDialog.dismiss();
		selectedFilm = null;
		GridView gv = (GridView) av;
		VodItemAdapter adapter = (VodItemAdapter) gv.getAdapter();
		ChannelItem film = (ChannelItem)adapter.getItem(pos );
		boolean ret = false;
		if (film != null) {
			selectedFilm = film;			
			showDialog(requestId);	
			ret = true;
		}		
		return ret;
	}
	
	@Override
	public void onItemSelected(AdapterView parent, View view, int pos, long id) {
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) {
		selectedFilm = null;
	}	
    
    /**
     * Runs before every showing of the details dialog, so the reused dialog displays the current
     * selectedFilm.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch(id) {
        case requestId:
        	if (detailsDialog != null)
        		detailsDialog.showVod(selectedFilm);
            break;
        }
    }   
	
	@Override
	protected void onRestart() {		
		super.onRestart();
		// The shared service may have been registered to another activity while this one was
		// stopped.
		vodService.setContext(this);   
		vodService.setCallback(this);
	}	
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
	}	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(outState);
	}	

	/**
	 * AccountService comes from getInstance, so the context and listener are set again each time the
	 * activity starts.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		vodService.setContext(this);
		vodService.setCallback(this);
     }	
}
