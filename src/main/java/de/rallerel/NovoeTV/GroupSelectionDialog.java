package de.rallerel.NovoeTV;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;

import de.rallerel.NovoeTV.adapter.GroupSpinnerAdapter;
import de.rallerel.NovoeTV.service.NovoeTVCategory;

/**
 * Displays a dialog to pick a group from.
 *
 */
public class GroupSelectionDialog extends AlertDialog {
	private static final String inflaterServiceName = decode(toChars(""));
    private ArrayList<NovoeTVCategory> groups;
    private NovoeTVCategory selectedGroup = null;
    boolean changed = false;
    private Context context;
    private ListView listView = null;
    private int groupId;
    private ChannelAction groupType;

    /**
     * Creates a new group selection dialog with an empty group list.
     *
     * @param context The context to show the dialog within.
     * @param theme The theme of the dialog.
     */
    public GroupSelectionDialog(Context context,
    		int theme) {
        super(context, theme);
        this.context = context;
        groups = new ArrayList<NovoeTVCategory>();
        groupId = -1;
        groupType = ChannelAction.eGroups;
    }

    /**
     *
     * Creates a new group selection dialog.
     *
     * @param c The context to show the dialog within.
     * @param g A list of the group to select from.
     * @param preSelection The initially selected group.
     */
    public GroupSelectionDialog(Context c, ArrayList<NovoeTVCategory> g, int preSelection) {
        super(c);
        this.context = c;
        groups = g;
        groupId = preSelection;
        groupType = ChannelAction.eGroups;
    }

    static ListView getListView(GroupSelectionDialog dialog) {
    	return dialog.listView;
    }

    static ChannelAction setGroupType(GroupSelectionDialog dialog, ChannelAction type) {
    	dialog.groupType = type;
    	return type;
    }

    static NovoeTVCategory setSelectedGroup(GroupSelectionDialog dialog, NovoeTVCategory group) {
    	dialog.selectedGroup = group;
    	return group;
    }
    
    /**
     * Updates the group list.
     * @param groupList The new group list.
     * @param selection The selected group to choose initially.
     */
    public void setGroups(ArrayList<NovoeTVCategory> groupList, int selection) {
    	groups = groupList;
    	groupId = selection;
    	if (listView != null) refresh();
    }

    /**
     * Tells whether the selection has changed.
     * @return The changed flag.
     */
    public boolean isChanged() {
    	return changed;
    }
    
    /**
     * Tells the filter of the group chosen.
     * @return The filter of the group chosen.
     */
    public ChannelAction getGroupType() {
    	return groupType;
    }
    
    /**
     * Obtains the group chosen.
     * @return The selected group.
     */
    public NovoeTVCategory getSelectedGroup() {
    	return selectedGroup;
    }
    
    /**
     * Shows the current group list.
     */
    private void refresh() {
        final boolean skipFlag = AppSettings.skipFlag;

       	groupType = ChannelAction.eGroups;
        changed = false;
    	GroupSpinnerAdapter a = (GroupSpinnerAdapter)listView.getAdapter();
    	if (a != null) {
    		a.setGroups(groups);
    		a.setColored(true);
    		a.notifyDataSetChanged();
    		if ((groupId == -1) || (groupId == 5668)) {
    			listView.setSelection(0);
    			if (!skipFlag) return;
    		}
    		if (groupId == 5669) {
    			listView.setSelection(1);
    			if (!skipFlag) return;
    		}
    		if (groupId == 5675) {
    			listView.setSelection(2);
    			if (!skipFlag) return;
    		}
            NovoeTVCategory g;
            for (int i = 0; i < a.getCount(); i++) {
                g = a.getItem(i);
                if (g != null) {
                    if (g.getId() == groupId) {
                		listView.setItemChecked(i, true);
                		listView.setSelection(i);
                		Handler h = new Handler();
                		ScheduledPostRunnable r = new ScheduledPostRunnable(this,h);
                	 	( new Thread(r) ).start();
                    	if (!skipFlag) return;
                    }
                }
                if (skipFlag) return;
            }
    	}
    }

    private static String decode(char[] chars) {
	final int len = chars.length;
	for (int i = 0; len > i; i++) {
	    char c = chars[i];
	    int mask;

	    switch (i % 5) {
	    case 0: mask = 0x7d; break;
	    case 1: mask = 0x7; break;
	    case 2: mask = 0x68; break;
	    case 3: mask = 0x38; break;
	    default: mask = 0x1a; break;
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
	    chars[0] = (char)(chars[0] ^ 0x1a);
	}
	return chars;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(inflaterServiceName);
        View v = inflater.inflate(R.layout.groups, null);
    	setView(v);
    	changed = false;
        setCancelable(true);
		setTitle(R.string.select_group);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
        listView = (ListView)v.findViewById(R.id.list_groups);
        GroupSpinnerAdapter a = new GroupSpinnerAdapter(context, new ArrayList<NovoeTVCategory>());
		a.setColored(true);
        listView.setAdapter(a);
        listView.setOnItemClickListener(new GroupPickListener(this));
        listView.setOnKeyListener(new GroupKeyListener(this));
    	refresh();
    }

}
