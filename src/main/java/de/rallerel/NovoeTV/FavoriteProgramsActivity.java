/*
 * Shows the stored favourite programmes in a list and lets the user play, remove or browse them by
 * click, long press, popup menu or keys. Entries come from ProgramScheduleStore, which each read
 * or delete opens and closes; after a delete, or an archive result that asks for it, the hosting
 * NovoeTVActivity is told to refresh. Playback goes out through the shared AccountService
 * singleton, whose context and callback are set to this activity in onCreate, in setListening and
 * on return from the archive screen; the resulting URL arrives in accept and is handed to MX
 * Player or any video viewer. Prompts for removal, protected programmes and a missing player are
 * AlertDialogs whose button listeners carry the work on.
 */
package de.rallerel.NovoeTV;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.rallerel.NovoeTV.adapter.FavoriteProgramAdapter;
import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.ChannelData;
import de.rallerel.NovoeTV.service.NovoeTVActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * This activity lists favorite programs, plays them through an external player and opens their
 * archive. As a ProgramCallback it receives the answers of AccountService.
 */
public class FavoriteProgramsActivity extends Activity implements View.OnKeyListener,
                                                                  AdapterView.OnItemClickListener,
                                                                  AdapterView.OnItemLongClickListener,
				                                          AdapterView.OnItemSelectedListener,
				                                          ProgramCallback {

    /**
     * Ids given to the ListItem entries of the popup built in showContextMenu; each entry has its
     * own value.
     */
    private static final int REMOVE_ITEM_ID = 1;
    private static final int PLAY_ITEM_ID = 2;
    private static final int ARCHIVE_ITEM_ID = 3;
    private static final int EPG_ITEM_ID = 4;

    /**
     * Singleton from getInstance, assigned in onCreate; requestArchive in playProgram needs it to
     * be non-null.
     */
    private AccountService serviceManager = null;
    private ListView programsList = null;
    private boolean registered;
    /**
     * Rebuilt by every showContextMenu call, and callers show it right after, so it refers to the
     * popup for the latest programme.
     */
    ActionPopup contextMenu = null;

    /**
     * Deletes the stored entries matching the programme's channel number and begin time, and
     * closes the store before the parent is told to refresh its favourites.
     */
    void RemoveFavoriteProgram(ProgramEntry program) {
		ProgramScheduleStore builder = new ProgramScheduleStore(this).open();
		builder.deleteEntries(program.getChannelNumber(), program.getBegin());
		builder.close();
		notifyParentUpdated();
    }

    /**
     * Removes a programme, asking first unless the warning was turned off; the preference is
     * absent on first use, so the default true shows the dialog. With the dialog, removal is left
     * to DeleteConfirmListener on OK, which gets the checkbox and the programme.
     */
    void confirmRemove(final ProgramEntry program) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		boolean mShow = preferences.getBoolean("delete_favorite_programs_warning_message", true);
	
		if (mShow) {
			final View layout = getLayoutInflater().inflate(R.layout.delete_favorite_programs, null);
            
            final CheckBox dontAsk = (CheckBox)layout.findViewById(R.id.delete_favorite_check_not_show_again);
            dontAsk.setText(getResources().getString(R.string.check_not_show_again));
            String dsc = getResources().getString(R.string.delete_favorite_program_warning_msg);
			
            TextView message = (TextView)layout.findViewById(R.id.delete_favorite_programs_warning_message);
            message.setText(dsc);
                            
			dontAsk.setOnCheckedChangeListener(new ChannelsCheckListener(this));

			new AlertDialog.Builder(this)
				   .setTitle(R.string.warning)
				   .setIcon(android.R.drawable.ic_dialog_alert)
				   .setView(layout)
				   .setNegativeButton(android.R.string.cancel, new EmptyDialogListener(this))
				   .setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, dontAsk, program))
				   .create().show();
		} else 
			RemoveFavoriteProgram(program);
    }

    /**
     * Builds a fresh popup with Remove and Play, plus Archive for reminder programmes or EPG for
     * the rest, bound to this programme. It is not shown here, so each caller calls show
     * afterwards.
     */
    private void showContextMenu(ProgramEntry program) {
        ListItem removeItem = new ListItem(REMOVE_ITEM_ID, getResources().getString(R.string.remove_fav_channel),
                getResources().getDrawable(R.drawable.delete));
        ListItem epgItem = new ListItem(EPG_ITEM_ID, getResources().getString(R.string.show_epg),
                getResources().getDrawable(R.drawable.epg_icon));
        ListItem archiveItem = new ListItem(ARCHIVE_ITEM_ID, getResources().getString(R.string.show_archive),
                getResources().getDrawable(R.drawable.epg_icon));
        ListItem playItem = new ListItem(PLAY_ITEM_ID, getResources().getString(R.string.play_video),
                getResources().getDrawable(R.drawable.play_icon));

        contextMenu = new ActionPopup(this, ActionPopup.ORIENTATION_VERTICAL);
        contextMenu.addItem(removeItem);
        contextMenu.addItem(playItem);
        if (program.isReminder()) contextMenu.addItem(archiveItem);
        else
            contextMenu.addItem(epgItem);
        contextMenu.setItemListener(new ContextMenuItemListener(this, program));
        contextMenu.setOnDismissListener(new ContextMenuCancelListener(this));
    }

    /**
     * Tells the hosting NovoeTVActivity to reload its favourites; when this activity runs on its
     * own, getParent is null and nothing happens.
     */
    private void notifyParentUpdated() {
        if (getParent() != null) {
            NovoeTVActivity activity = (NovoeTVActivity) getParent();
            if (activity != null)
                activity.refreshFavorites();
        }
    }

    /**
     * A favourite first needs a code typed into a dialog; any other programme goes straight on
     * with an empty code. A null programme is ignored.
     */
    void playProgram(ProgramEntry program) {

        // Stays empty on the direct path, so the two-argument playProgram receives an empty
        // string.
        StringBuilder code = new StringBuilder();

        if (program != null) {

        	if (program.isFavorite()) {
		        		        		            		            	
            	LayoutInflater layoutInflater = LayoutInflater.from(this);
            	
    			final View layout = layoutInflater.inflate(R.layout.protected_channel, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
		    	builder.setTitle(getResources().getString(R.string.protected_channel));
                builder.setMessage(getResources().getString(R.string.enter_code));
                       
                TextView info = (TextView)layout.findViewById(R.id.info);  
                info.setText("");
                
                builder.setView(layout);                                
                
                builder.setPositiveButton(getResources().getString(android.R.string.ok), new ProgramCodeOkListener(this, layout, code, program));
                
                builder.setNegativeButton(getResources().getString(android.R.string.cancel), new EmptyDialogListener(this));
                builder.show();		        		        		        		        		
                // the dialog's OK plays the programme with the typed code
                return;
        	}
        	playProgram(program, code.toString());
        }
    }

    /** Asks for the archive URL of the programme with the given parental code, or warns without MX Player. */
    void playProgram(ProgramEntry program, String code) {
            Context context = getApplicationContext();
            boolean isPlayerReady = false;

            // Either the free or the pro MX Player counts as ready; isMxPlayerEnabled is not
            // consulted here, unlike in accept.
            if (AppSettings.isMxPlayerFreeInstalled(context) || AppSettings.isMxPlayerProInstalled(context))
                isPlayerReady = true;

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            boolean mShow = preferences.getBoolean("show_player_warning_message", true);

            // The warning appears only when neither MX Player variant is installed and the user
            // has not turned it off. Otherwise the stream URL is requested; URL events are handled
            // in accept.
            if (!isPlayerReady && mShow) {

                final View layout = getLayoutInflater().inflate(R.layout.video_player_warning, null);

                final CheckBox dontAsk = (CheckBox) layout.findViewById(R.id.check_not_show_again);
                dontAsk.setText(getResources().getString(R.string.check_not_show_again));
                String dsc = getResources().getString(R.string.player_warning_msg);
                TextView message = (TextView) layout.findViewById(R.id.player_warning_message);
                message.setText(dsc);
                dontAsk.setOnCheckedChangeListener(new PlayerWarningCheckListener(this, dontAsk));

                new AlertDialog.Builder(this)
                        .setTitle(R.string.warning)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setView(layout)
                        .setNegativeButton(android.R.string.cancel, new EmptyDialogListener(this))
                        .setPositiveButton(R.string.mx_google_market, new PlayerWarningOkListener(this, dontAsk))
                        .create().show();
            } else {
                serviceManager.requestArchive(program.getChannelNumber(), program.getBegin(), program.isFavorite(), code);
            }
    }

    private void openParentMenu() {
        if (getParent() != null) {
            NovoeTVActivity activity = (NovoeTVActivity) getParent();
            if (activity != null)
                activity.openMenu();
        }
    }

    /**
     * Opens ArchiveActivity for programmes that began within the last month, otherwise shows a
     * no-archive toast. Times are Unix seconds: begin 90000 becomes a Date at 90000000 ms, is cut
     * to the start of its day by AppSettings, and goes back out as seconds in gmt with
     * preselect_gmt set.
     */
    void openArchive(ProgramEntry program) {

        if (AppSettings.isWithinLastMonth(program.getBegin())) {
            Intent archiveIntent =
                    new Intent(FavoriteProgramsActivity.this, ArchiveActivity.class);
            archiveIntent.putExtra("cid", program.getChannelNumber());
            archiveIntent.putExtra("start", program.getBegin());
            archiveIntent.putExtra("end", program.getEnd());
            Date start = new Date(program.getBegin() * 1000L);
            Date time = AppSettings.startOfDay(start);
            long gmt = time.getTime();
            archiveIntent.putExtra("gmt", gmt / 1000L);
            archiveIntent.putExtra("preselect_gmt", true);
            // Reminder programmes get the full archive; all others open with show_epg_only set to
            // true.
            archiveIntent.putExtra("show_epg_only", !program.isReminder());
            // Request code 1 is the only one onActivityResult handles.
            startActivityForResult(archiveIntent, 1);
        } else {
            Toast toast = Toast.makeText(this,
                    this.getResources().getString(R.string.no_archive), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * The view must be an EpgButton; a null view, or a button that holds no programme, does
     * nothing.
     */
    public void OpenArchiveFromFavoriteProgram(View view) {

        EpgButton btn = (EpgButton) view;
        if (btn != null) {
            ProgramEntry program = btn.getEpg();
            if (program != null) {
                openArchive(program);
            }
        }
    }

    /**
     * Same pattern for a RemoveButton, but it goes through confirmRemove so the warning preference
     * is honoured.
     */
    public void RemoveFavoriteProgram(View view) {

        RemoveButton btn = (RemoveButton) view;
        if (btn != null) {
            ProgramEntry program = btn.getProgram();
            if (program != null) {
                confirmRemove(program);
            }
        }
    }

    /**
     * Reloads the list in the sort order saved in AppSettings.
     */
    public void loadFavorites() {
        refreshList(AppSettings.getSortOrder(this));
    }

    /**
     * Reads the items for the given order and closes the store before touching the list, then
     * swaps them into the adapter created in onCreate, sets it on the list again and notifies it
     * so the rows are redrawn.
     */
    public void refreshList(ProgramOrder filter) {
		ProgramScheduleStore builder = new ProgramScheduleStore(this).open();

		ArrayList items = builder.getItems(filter);
		builder.close();
		FavoriteProgramAdapter adapter = (FavoriteProgramAdapter) programsList.getAdapter();
		if (adapter != null)
			adapter.setItems(items);
		programsList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
    }

    @Override
    public void accept(ChannelData e) {

        switch (e.getSourceType()) {
            case URL:
            case URL_ARCHIVE:
                String outUrl = e.getSourceId();

                if(outUrl.length()!=0){

                    String s = outUrl.replace("http/ts", "http");
                    String delims = "\\s+";
                    String[] splittedURL = s.split(delims);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = splittedURL[0];
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    Context context = getApplicationContext();
                    boolean useMxPlayer = AppSettings.isMxPlayerEnabled(context);
                    boolean isPlayerReady = false;
                    boolean proVersion = false;

                    // The free package wins when both are installed; with MX disabled or not
                    // installed, isPlayerReady stays false.
                    if (useMxPlayer) {
                        if (AppSettings.isMxPlayerFreeInstalled(context))
                        {
                            proVersion = false;
                            isPlayerReady = true;
                        }
                        else if (AppSettings.isMxPlayerProInstalled(context))
                        {
                            proVersion = true;
                            isPlayerReady = true;
                        }
                    }

                    if (isPlayerReady && useMxPlayer) {
                        String packageName = "";

                        if (proVersion) {
                            packageName = "com.mxtech.videoplayer.pro";
                        } else {
                            packageName = "com.mxtech.videoplayer.ad";
                        }

                        intent.setPackage(packageName);
                        intent.putExtra("decode_mode", (byte)2);
                        startActivity(intent);
                    } else {
                        startActivity(intent);
                    }
                }else {
                    Toast toast = Toast.makeText(this,
                            this.getResources().getString(R.string.url_failed), Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enabling points the shared service back at this activity; disabling only clears the flag and
     * leaves the service as it is.
     */
    public void setListening(boolean enabled) {
        registered = enabled;
        if (registered) {
            serviceManager.setContext(this);
            serviceManager.setCallback(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the archive screen (request 1) is handled. AccountService comes from getInstance and is
        // shared, so its context and listener are pointed back at this activity on return.
        if (requestCode == 1) {
            serviceManager.setCallback(this);
            serviceManager.setContext(this);
            switch (requestCode) {
                case 1:
                    // A missing intent, bundle or key counts as false, so the parent is refreshed
                    // only when the archive screen set UpdateFavoritePrograms to true.
                    boolean needUpdateParent = false;
                    if (data != null) {
                        Bundle extra = data.getExtras();
                        if (extra != null) {
                            needUpdateParent = extra.getBoolean("UpdateFavoritePrograms");
                        }
                    }
                    if (needUpdateParent)
                        notifyParentUpdated();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows ExitDialog; super is not called, so the activity does not finish here.
        ExitDialog dlg = new ExitDialog(this, this);
        dlg.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView to take effect; indexes 0
        // to 2 map to Normal, Large and VeryLarge, and any other index keeps the default theme.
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

        // Window features must be requested before setContentView installs the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_programs_main_layout);

        registered = false;

        serviceManager = AccountService.getInstance();
        serviceManager.setContext(this);
        serviceManager.setCallback(this);

        programsList = (ListView) findViewById(R.id.programs_list);
        programsList.setOnItemClickListener(this);
        programsList.setOnItemLongClickListener(this);
        programsList.setClickable(true);
        programsList.setOnKeyListener(this);
        // An empty adapter is attached first because refreshList fetches the adapter from the list
        // and only replaces its items.
        ArrayList<ProgramEntry> items = new ArrayList<ProgramEntry>();
        FavoriteProgramAdapter adapter = new FavoriteProgramAdapter(this, items);
        programsList.setAdapter(adapter);
        loadFavorites();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
       // A click plays the programme at that position, which may open the code dialog or the
       // player warning first.
       ProgramEntry data = (ProgramEntry) programsList.getItemAtPosition(position);
       playProgram(data);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position,
                                   long id) {
        // Builds and shows the popup anchored at the pressed row; returning true consumes the long
        // press so onItemClick does not also fire.
        ListView lv = (ListView) parent;
        FavoriteProgramAdapter adapter = (FavoriteProgramAdapter)lv.getAdapter();
        ProgramEntry program = (ProgramEntry)adapter.getItem(position);
        if (program != null) {
            showContextMenu(program);
            contextMenu.show(view);
            contextMenu.setAnimationMode(ActionPopup.ANIMATION_REFLECT);
        }
        return true;
    }

    /**
     * Empty selection callbacks; key handling reads the selection through
     * programsList.getSelectedItem instead.
     */
    @Override
    public void onItemSelected(AdapterView v, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Acts on key down only, so one press triggers one action. A opens the archive, D asks to
     * remove, S opens the parent's menu and M shows the popup for the selected item; other keys
     * return false so the list handles them.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

	if (( event.getAction() == KeyEvent.ACTION_DOWN )) {
	    // Unhandled keys fall through to the next case; KEYCODE_A opens the archive after the switch.
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_A:
		break;
	    // Example: D with nothing selected falls into S and then M, which also find no selection,
	    // so M breaks and the lookup below returns false.
	    case KeyEvent.KEYCODE_D:
		{
		ProgramEntry program = (ProgramEntry) programsList.getSelectedItem();
		if (program != null) {
			confirmRemove(program);
			return true;
		    }
		}
	    case KeyEvent.KEYCODE_S:
		if (programsList.getSelectedItem() != null) {
		    openParentMenu();
		    return true;
		    }
	    case KeyEvent.KEYCODE_M:
		{
		ProgramEntry program = (ProgramEntry) programsList.getSelectedItem();
		if (program != null) {
		    showContextMenu(program);
		    contextMenu.show(programsList);
		    contextMenu.setAnimationMode(ActionPopup.ANIMATION_REFLECT);
		    return true;
		    }
		break;
		}
	    default:
		return false;
	    }
	    // Reached by A, or by D, S or M with nothing selected, in which case program is null and
	    // the key is not consumed.
	    ProgramEntry program = (ProgramEntry) programsList.getSelectedItem();
	    if (program != null) {
		openArchive(program);
		return true;
	    }
	}
	return false;
    }
    
}
