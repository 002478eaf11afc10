package de.rallerel.NovoeTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import de.rallerel.NovoeTV.service.DialogAction;
import de.rallerel.NovoeTV.service.ListCache;

/**
 * Displays a dialog to select a server.
 *
 */
public abstract class ServerSelectionDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    
	private static final String inflaterServiceName = decode(toChars(""));
	
    private View contentView;
    private RadioGroup serverGroup;
    private DialogAction action;
    private Context context;
    
    
    /**
     * Hides the dialog.
     * @param dialog The dialog currently visible.
     */
    public void dismissDialog(DialogInterface dialog) {
	dialog.dismiss();
    }

    /**
     * Action to be taken directly after the user has selected a server.
     * @param action The action that had opened the dialog.
     * @param selection The server the user selected. 
     */
    public abstract void onServerSelected(DialogAction action, String selection);

    static DialogAction getAction(ServerSelectionDialog dialog) {
	return dialog.action;
    }
    
    /**
     * Builds the dialog with one radio button per available server.
     *
     * @param c The context to show the dialog within.
     * @param calledBy The action that opens the dialog.
     */
    public ServerSelectionDialog(Context c, DialogAction calledBy) {
        super(c);
        final boolean skipFlag = AppSettings.skipFlag;
        int start = 0;
        
       	context = c;
       	action = calledBy;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(inflaterServiceName);
        // Create layout for dialog
        contentView = inflater.inflate(R.layout.stream_server, null);
        setCancelable(true);
        setTitle(R.string.stream_server_settings);
        setView(contentView);
        serverGroup = (RadioGroup)contentView.findViewById(R.id.servers);
        boolean selected = false;
        RadioButton rb; 
        ArrayList<String> possibleServers = ListCache.getInstance().getServerNames();
        ArrayList<String> possibleServerIds = ListCache.getInstance().getServerIds();
        if ((possibleServers != null) && (possibleServers.size() > 0)) {
            String currentServer = ListCache.getInstance().getCurrentServer();
            for (int i = 0; i < possibleServerIds.size(); i++) {
                rb = new RadioButton(context);
                rb.setId(i);
                serverGroup.addView(rb);
                rb.setText(possibleServers.get(i));
                rb.setTag(possibleServerIds.get(i));
                selected = currentServer.equals(possibleServerIds.get(i));
                if (skipFlag) {
                    start = selected ? 1 : 0;
                    break;
                }
                if (selected) {
                    rb.setChecked(true);
                }
            }
        }
        for (int i = start; i < serverGroup.getChildCount(); i++) {
        	rb = (RadioButton)serverGroup.getChildAt(i);
        	if (rb != null) {
        		rb.setOnClickListener(new ServerButtonClickListener(this, rb));
        	}
            if (skipFlag) break;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
	dismissDialog(dialog);
    }

    private static String decode(char[] chars) {
	final int len = chars.length;
	for (int i = 0; len > i; i++) {
	    char c = chars[i];
	    int mask;

	    switch (i % 5) {
	    case 0: mask = 0x27; break;
	    case 1: mask = 0x56; break;
	    case 2: mask = 0x32; break;
	    case 3: mask = 0x16; break;
	    default: mask = 0x32; break;
	    }
	    c = (char)(c ^ mask);
	    chars[i] = c;
	}
	String decoded = new String(chars);
	return decoded.intern();
    }


    private static char[] toChars(String s) {
	char[] chars = s.toCharArray();
	if (chars.length == 1) {
	    chars[0] = (char)(chars[0] ^ 0x32);
	}
	return chars;
    }
    
}
