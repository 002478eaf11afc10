/*
 * Shows NovoeTVCategory items in a spinner. setGroups refills the adapter, bindView builds both
 * the closed row and the drop-down row from the groups_spinner layout, and findPosition turns a
 * category id into a row index. The static locked flag is read at the start of findPosition,
 * bindView and setGroups, and when it is true it changes their results. The strings table is
 * filled once at class load by passing each entry through toChars and then decode.
 */
package de.rallerel.NovoeTV.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.rallerel.NovoeTV.R;
import de.rallerel.NovoeTV.service.NovoeTVCategory;

import java.util.ArrayList;

public class GroupSpinnerAdapter
  extends ArrayAdapter<NovoeTVCategory>
{
  /**
   * Shared by every instance and also read by ProgramListAdapter; when true, setGroups keeps only
   * the first category and bindView paints ids 5668 and 5669 with the strings[0] colour.
   */
  public static boolean locked;
  /**
   * Index 2 is passed to getSystemService and indexes 0, 1, 3 and 4 to Color.parseColor, which
   * throws on text it cannot parse.
   */
  private static final String[] strings = new String[] { decode(toChars("")), decode(toChars("")),
          decode(toChars("")), decode(toChars("")),
          decode(toChars("")) };
  /**
   * When true, bindView also sets the name's text colour from strings[4]; it starts false and
   * changes only through setColored.
   */
  private boolean colored;
  private Context context;
  
  public GroupSpinnerAdapter(Context context, ArrayList<NovoeTVCategory> groups)
  {
    // Only the layout id reaches the superclass; rows are built by bindView, which overrides
    // ArrayAdapter's own text binding.
    super(context, R.layout.groups_spinner);
    this.context = context;
    this.colored = false;
    setGroups(groups);
  }
  
  // Decodes an obfuscated string with a rotating XOR key.
  private static String decode(char[] chars)
  {
    int length = chars.length;
    // Works in place on the caller's array: index i takes the key chosen by i % 5, so index 7 uses
    // the same key as index 2.
    for (int i = 0; length > i; i++)
    {
      char c = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 48;
        break;
      case 1: 
        key = 99;
        break;
      case 2: 
        key = 98;
        break;
      case 3: 
        key = 26;
        break;
      default: 
        key = 116;
        break;
      }
      chars[i] = (char)(key ^ c);
    }
    // Interning returns the pooled instance, so equal decoded texts share one String.
    return new String(chars).intern();
  }
  
  /**
   * A one-character input is XORed with 0x74 here, so decode then applies a second XOR to that
   * character; longer inputs pass through unchanged.
   */
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x74;
    }
    return chars;
  }
  
  /**
   * Ids 5668, 5669 and 5675 map straight to rows 0, 1 and 2 without a scan. Any other id is
   * searched by getId from row 0, e.g. ids [5668, 5669, 5675, 7] and id 7 give 3; a miss or an
   * empty adapter gives 0. While locked is true the scan returns at once, so only 5669 and 5675
   * give non-zero rows.
   */
  public int findPosition(int paramInt)
  {
    int result = 0;
    boolean bool = locked;
    int position;
    found:
    {
      if ((paramInt != 5668) || (bool))
      {
        if (paramInt == 5669)
        {
          position = 1;
          if (!bool) {
            break found;
          }
          position = 1;
        }
        else
        {
          position = 0;
        }
        if (paramInt == 5675)
        {
          position = 2;
          if (!bool)
          {
            position = 2;
            break found;
          }
        }
        int i = 0;
        do
        {
          if (i >= getCount()) {
            break;
          }
          if (bool) {
            return position;
          }
          // Null entries are skipped, never matched.
          if ((getItem(i) != null) && (getItem(i).getId() == paramInt))
          {
            if (!bool)
            {
              position = i;
              break;
            }
            position = i;
          }
          i++;
        } while (!bool);
      }
      else
      {
        position = 0;
      }
    }
    if (position == -1) {
      return result;
    }
    result = position;
    return result;
  }
  
  /**
   * Serves both getView and getDropDownView. It reuses paramView when one is given and otherwise
   * inflates groups_spinner without attaching it to paramViewGroup. It then fills the name and the
   * colour mark for the item at paramInt; a null item leaves the view unchanged.
   */
  public View bindView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    boolean bool = locked;
    LayoutInflater localLayoutInflater = (LayoutInflater)this.context.getSystemService(strings[2]);
    if (paramView == null) {
      paramView = localLayoutInflater.inflate(R.layout.groups_spinner, paramViewGroup, false);
    }
    NovoeTVCategory localNovoeTVCategory = getItem(paramInt);
    if (localNovoeTVCategory != null)
    {
      TextView nameView = (TextView)paramView.findViewById(R.id.group_name);
      nameView.setText(localNovoeTVCategory.getName());
      // setPadding takes raw pixels, so these values do not scale with screen density.
      nameView.setPadding(5, 7, 5, 7);
      if (this.colored) {
        nameView.setTextColor(Color.parseColor(strings[4]));
      }
      ImageView markView = (ImageView)paramView.findViewById(R.id.group_mark);
      // The category's own colour is kept unless one of the ids below replaces it.
      int color = localNovoeTVCategory.getColor();
      colorSet:
      {
        lastGroup:
        {
          // Unlocked, 5668 takes strings[1], 5669 takes strings[3] and 5671 takes strings[0], and
          // the labelled breaks skip the later assignments. Locked, 5668 and 5669 fall through
          // every assignment and end on strings[0].
          switch (localNovoeTVCategory.getId())
          {
          case 5668: 
            color = Color.parseColor(strings[1]);
            if (bool) {
              break;
            }
            break colorSet;
          case 5669: 
            break;
          case 5671: 
            break lastGroup;
          default: 
            break colorSet;
          }
          color = Color.parseColor(strings[3]);
          if (!bool) {
            break colorSet;
          }
        }
        color = Color.parseColor(strings[0]);
      }
      markView.setBackgroundColor(color);
    }
    return paramView;
  }
  
  public NovoeTVCategory getGroup(int paramInt)
  {
    return getItem(paramInt);
  }
  
  @Override
  public View getDropDownView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    return bindView(paramInt, paramView, paramViewGroup);
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    return bindView(paramInt, paramView, paramViewGroup);
  }
  
  public void setColored(boolean paramBoolean)
  {
    this.colored = paramBoolean;
  }
  
  /**
   * Replaces the content by calling clear() and then adding the categories in list order; locked
   * stops after the first one. A null list throws on size().
   */
  public void setGroups(ArrayList<NovoeTVCategory> paramArrayList)
  {
    boolean bool = locked;
    clear();
    for (int i = 0; i < paramArrayList.size(); i++)
    {
      add(paramArrayList.get(i));
      if (bool) {
        break;
      }
    }
  }
}
