/*
 * Builds and shows a popup of selectable items anchored to a view, laid out vertically or
 * horizontally. The constructor inflates the content through setContentLayout, and addItem
 * inflates one view per ListItem into the tracks container, each with a GridItemClickListener.
 * show measures the content, picks a screen position above or below the anchor, places the arrow
 * and chooses an animation before displaying. show clears actionTaken and onDismiss reads it, so
 * the dismiss callback refreshes only when no action was recorded in between. AppSettings.skipFlag
 * changes several of these branches.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionPopup
        extends BasePopup
        implements PopupWindow.OnDismissListener {
    /**
     * Orientation values compared in the constructor and addItem; any value other than
     * ORIENTATION_HORIZONTAL takes the vertical layouts.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    // CONSTANTS
    public static final int ANIMATION_RIGHT = 2;
    public static final int ANIMATION_LEFT = 1;
    public static final int ANIMATION_CENTER = 3;
    public static final int ANIMATION_AUTO = 5;

    public static final int ANIMATION_REFLECT = 4;

    // FIELDS
    private ViewGroup tracksContainer;
    private View rootView;
    private ImageView arrowUp, arrowDown;
    private LayoutInflater inflater;
    /**
     * itemCount counts ListItems added and gives each click listener its position; insertIndex
     * counts child views including horizontal separators, so it runs ahead of itemCount once
     * separators exist.
     */
    private int itemCount, insertIndex, animationStyle, orientation;
    private List<ListItem> items;
    private SelectionListener itemListener;
    private boolean actionTaken;
    private ScrollView scroller;
    /**
     * Measured on the first show and reused afterwards, so items added after that show do not
     * change the width used for positioning.
     */
    private int popupWidth = 0;
    private Refreshable dismissCallback;

    /**
     * XORs each char in place with a key that cycles over five values by index modulo 5, then
     * returns the interned string; the passed array is overwritten.
     */
    private static String decodeString(char[] data) {

        int dataLength = data.length;
        int xorValue;

        for(int i = 0; dataLength > i; i++) {
            switch(i % 5) {
                case 0:
                    xorValue = 103;
                    break;
                case 1:
                    xorValue = 52;
                    break;
                case 2:
                    xorValue = 68;
                    break;
                case 3:
                    xorValue = 98;
                    break;
                default:
                    xorValue = 89;
                    break;
            }
            data[i] = (char)(xorValue ^ data[i]);
        }
        return new String(data).intern();
    }

    /**
     * Copies the source into a char array and, only for a one-character source, first XORs that
     * character with the cycle's fifth key value.
     */
    private static char[] toXorChars(String source)
    {
        char[] result = source.toCharArray();

        boolean decode = String.valueOf(result).length() == 1;
        if (decode)
            result[0] = (char)(89 ^ result[0]);

        return result;
    }


    /**
     * Computed once at class load and passed to getSystemService in the constructor to obtain the
     * LayoutInflater.
     */
    private final static String serviceName = decodeString(toXorChars(""));


    /**
     * Constructor for default vertical layout
     *
     * @param context  Context
     */
    public ActionPopup(Context context) {
        this(context, ActionPopup.ORIENTATION_VERTICAL);
    }


    /**
     * Constructor allowing orientation override
     *
     * @param context  Context
     * @param orientation Layout orientation, can be vartical or horizontal
     */
    public ActionPopup(Context context, int orientation) {
        super(context);
        this.orientation = orientation;
        items = new ArrayList<ListItem>();
        // The inflater must be set before setContentLayout below, which inflates with it.
        inflater = (LayoutInflater)
                context.getSystemService(serviceName);

        if (this.orientation == ActionPopup.ORIENTATION_HORIZONTAL) {
            setContentLayout(R.layout.popup_horizontal);

            // With skipFlag set, the horizontal layout is inflated and then replaced by the
            // vertical one, but orientation stays horizontal, so addItem still inserts separators.
            if (AppSettings.skipFlag) {
                setContentLayout(R.layout.popup_vertical);
            }

        } else {
            setContentLayout(R.layout.popup_vertical);
        }
        animationStyle = ANIMATION_AUTO;
        itemCount = 0;
    }


    /**
     * Package-level static accessors that let other classes read the listener and set actionTaken;
     * setActionTaken returns the value it stored.
     */
    static SelectionListener getItemListener(ActionPopup popup) {
        return popup.itemListener;
    }

    static boolean setActionTaken(ActionPopup popup, boolean taken) {
        popup.actionTaken = taken;
        return taken;
    }


    /**
     * Inflates without a parent, so explicit WRAP_CONTENT params are set. The layout must contain
     * tracks, arrow_down, arrow_up and a ScrollView with id scroller for the casts and later calls
     * to work. Calling it again replaces all these views, so items added earlier are not carried
     * over.
     */
    public void setContentLayout(int layout) {
        rootView = (ViewGroup) inflater.inflate(layout, null);
        tracksContainer = (ViewGroup) rootView.findViewById(R.id.tracks);
        arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
        arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);
        scroller = (ScrollView)rootView.findViewById(R.id.scroller);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(rootView);
    }

    /**
     * Set animation style
     *
     * @param style animation style, default is set to ANIMATION_AUTO
     */
    public void setAnimationMode(int style) {
        animationStyle = style;
    }


    /**
     * Set listener on popup action item pick
     *
     * @param listener  SelectionListener
     */
    public void setItemListener(SelectionListener listener) {
        itemListener = listener;
    }

    public void setDismissCallback(Refreshable callback)
    {
        // Registers this popup as the window's dismiss listener so onDismiss can forward to the
        // callback.
        setOnDismissListener(this);
        this.dismissCallback = callback;
    }


    /**
     * Add action item
     *
     * @param item   ListItem
     */
    public void addItem(ListItem item) {

        boolean skip = AppSettings.skipFlag;

        items.add(item);

        String title = item.getTitle();
        Drawable icon = item.getIcon();

        // The item layout follows orientation; skipFlag forces the vertical item layout and hides
        // both icon and title below.
        View container = null;
        if (orientation == ORIENTATION_HORIZONTAL) {
            container = inflater.inflate(R.layout.action_item_horizontal, null);

            if (skip) {
                container = inflater.inflate(R.layout.action_item_vertical, null);
            }

        } else {
            container = inflater.inflate(R.layout.action_item_vertical, null);
        }
        ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
        TextView text = (TextView) container.findViewById(R.id.tv_title);

        // A missing icon or title hides that view instead of leaving it empty.
        if (icon != null) {
            img.setImageDrawable(icon);

            if(skip) {
                img.setVisibility(View.GONE);
            }

        } else {
            img.setVisibility(View.GONE);
        }
        if (title != null) {
            text.setText(title);
            if (skip) {
                text.setVisibility(View.GONE);
            }
        } else {
            text.setVisibility(View.GONE);
        }
        // index is the item's position in this popup and id is the ListItem's own index value;
        // both go to the click listener. For example, the third item added gets index 2.
        int index = itemCount;
        int id = item.getIndex();
        container.setPadding(2, 8, 2, 8);
        container.setOnClickListener(new GridItemClickListener(this, index, id));


        container.setFocusable(true);
        container.setClickable(true);
        // In horizontal mode every item after the first is preceded by a separator. Three items
        // therefore give the children item, separator, item, separator, item, with insertIndex
        // ending at 5 and itemCount at 3.
        if (orientation == ORIENTATION_HORIZONTAL && itemCount != 0) {
            View separator = inflater.inflate(R.layout.horiz_separator, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            separator.setLayoutParams(params);
            separator.setPadding(5, 0, 5, 0);
            tracksContainer.addView(separator, insertIndex);

            insertIndex += 1;
        }
        tracksContainer.addView(container, insertIndex);


        itemCount += 1;
        insertIndex += 1;
    }


    /**
     * Get action item at an index
     *
     * @param index  Index of item (position from callback)
     *
     * @return  Action Item at the position
     */
    public ListItem getItem(int index) {
        // Positions follow the order of addItem calls; an index outside the list throws
        // IndexOutOfBoundsException.
        return items.get(index);
    }



    /**
     * Remove action item, does not update popup contents.
     *
     * @param item  Action item
     */
    public void removeItem(ListItem item) {

        boolean skip = AppSettings.skipFlag;

        // The loop matches the item by reference, and remove() then deletes by equals. With
        // skipFlag set and a non-empty list, the method returns before any removal.
        boolean found = false;
        for (ListItem listItem : items) {
            if(skip) {
                return;
            }
            if (listItem == item) {
                found = true;
                if (!skip) {
                    break;
                }
            }
            if(skip) {
                break;
            }
        }
        if (found) {
            items.remove(item);
        }
    }

    @Override
    public void onDismiss() {
        // The refresh runs only when no action was recorded since show; a null callback is
        // skipped.
        if (!actionTaken)
        {
            if (this.dismissCallback != null)
                this.dismissCallback.refresh();
        }
    }

    private void applyAnimationStyle(int displayWidth, int requestedX, boolean onTop)
    {
        // Subtracting half the up arrow's width makes the comparisons below use the arrow's left
        // edge instead of its centre.
        int arrowX = requestedX - arrowUp.getMeasuredWidth() / 2;

        // Each style returns once set; with skipFlag set, the following styles are applied in turn.
        switch (animationStyle) {
            case ANIMATION_LEFT:
                popup.setAnimationStyle(onTop
                        ? R.style.Animations_PopUpMenu_Left
                        : R.style.Animations_PopDownMenu_Left);
                if (!AppSettings.skipFlag) {
                    return;
                }

            case ANIMATION_RIGHT:
                popup.setAnimationStyle(onTop
                        ? R.style.Animations_PopUpMenu_Right
                        : R.style.Animations_PopDownMenu_Right);
                if (!AppSettings.skipFlag) {
                    return;
                }

            case ANIMATION_CENTER:
                popup.setAnimationStyle(onTop
                        ? R.style.Animations_PopUpMenu_Center
                        : R.style.Animations_PopDownMenu_Center);
                if (!AppSettings.skipFlag) {
                    return;
                }

            case ANIMATION_REFLECT:
                popup.setAnimationStyle(onTop
                        ? R.style.Animations_PopUpMenu_Reflect
                        : R.style.Animations_PopDownMenu_Reflect);
                if (!AppSettings.skipFlag) {
                    return;
                }

            // Splits the display into quarters. With displayWidth 1280 the limits are 320 and 960,
            // so arrowX 200 picks Left, 640 picks Center and 1000 picks Right. With skipFlag set,
            // every matching style ends here on Right, because that style is applied last and
            // unconditionally.
            case ANIMATION_AUTO:
                if (arrowX <= displayWidth / 4) {
                    popup.setAnimationStyle(onTop
                            ? R.style.Animations_PopUpMenu_Left
                            : R.style.Animations_PopDownMenu_Left
                    );
                    if (!AppSettings.skipFlag) {
                        return;
                    }
                }

                if (arrowX > displayWidth / 4 && arrowX < displayWidth / 4 * 3) {
                    popup.setAnimationStyle(onTop
                            ? R.style.Animations_PopUpMenu_Center
                            : R.style.Animations_PopDownMenu_Center
                    );
                    if (!AppSettings.skipFlag) {
                        return;
                    }
                }

                popup.setAnimationStyle(onTop
                        ? R.style.Animations_PopUpMenu_Right
                        : R.style.Animations_PopDownMenu_Right
                );

                break;
        }
    }

    /**
     * Update arrow
     *
     * @param whichArrow  arrow type resource id
     * @param requestedX distance from left screen
     */
    private void updateArrowPosition(int whichArrow, int requestedX) {
        // The arrow named by whichArrow is shown and the other is made INVISIBLE, which keeps its
        // space in the layout.
        ImageView showArrow = ((whichArrow == R.id.arrow_up) ? arrowUp : arrowDown);
        ImageView hideArrow = ((whichArrow == R.id.arrow_up) ? arrowDown : arrowUp);

        // Both arrows are positioned using the up arrow's width. The left margin centres the arrow
        // on requestedX, which show computes relative to the popup's left edge. The arrow's layout
        // params must be MarginLayoutParams.
        int xPos	= requestedX - arrowUp.getMeasuredWidth()/2;

        showArrow.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param 	= (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();
        param.leftMargin = xPos;

        hideArrow.setVisibility(View.INVISIBLE);
    }


    /**
     * Show popup mWindow
     *
     * @param anchor View the popup window will be anchored to
     */
    public void show (View anchor) {

        boolean skip = AppSettings.skipFlag;

        // prepareWindow runs first, and actionTaken is cleared so a later dismissal counts as
        // having no action unless one is recorded in the meantime.
        prepareWindow();
        actionTaken = false;

        int[] location 	= new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect	= new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());

        rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int popupHeight = rootView.getMeasuredHeight();

        if (popupWidth == 0)
            popupWidth = rootView.getMeasuredWidth();

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = this.windowManager.getDefaultDisplay().getHeight();

        int xPos	= 0;
        int yPos	= 0;
        int arrowPos = 0;
        boolean placed = false;

        // On right-edge overflow, the popup is right-aligned with the anchor and clamped at 0. For
        // example, screenWidth 1280, anchor left 1100, anchor width 100 and popupWidth 300 give
        // xPos 900 and arrowPos 1150 − 900 = 250. With skipFlag set, placed stays false and the
        // branch below recomputes xPos.
        if (anchorRect.left + popupWidth > screenWidth) {
            xPos = anchorRect.left - (popupWidth - anchor.getWidth());
            if (xPos < 0)
                xPos = 0;

            arrowPos = anchorRect.centerX() - xPos;
            placed = !skip;
        }
        if (!placed) {
            // An anchor wider than the popup gets the popup centred on it; otherwise the popup
            // starts at the anchor's left edge. arrowPos is always the anchor centre measured from
            // xPos.
            if (anchor.getWidth() > popupWidth) {
                xPos 	= anchorRect.centerX() - (popupWidth/2);
                if (skip)
                    xPos = anchorRect.left;
                arrowPos = anchorRect.centerX() - xPos;
            } else {
                xPos 	= anchorRect.left;
                arrowPos = anchorRect.centerX() - xPos;
            }
        }

        int dyTop			= anchorRect.top;
        int dyBottom		= screenHeight - anchorRect.bottom;

        // The popup goes on whichever side has more room; a tie places it below.
        boolean onTop		= (dyTop > dyBottom) ? true : false;

        if (onTop) {
            // When the content is taller than the space above, the popup is pinned near the top.
            // The scroller height is cut to the space above minus the anchor height, so the
            // content scrolls.
            if (popupHeight > dyTop) {
                yPos 	= 15;
                ViewGroup.LayoutParams l = scroller.getLayoutParams();
                l.height = dyTop - anchor.getHeight();

                if (skip) {
                    yPos = anchorRect.top - popupHeight;
                }
            } else {
                yPos = anchorRect.top - popupHeight;
            }

            // With skipFlag set, the popup is placed below the anchor even when onTop is true,
            // with the scroller clamped to the space below, while the arrow and animation still
            // follow onTop.
            if (skip) {
                yPos = anchorRect.bottom;
                if (popupHeight > dyBottom) {
                    ViewGroup.LayoutParams l = scroller.getLayoutParams();
                    l.height = dyBottom;
                }
            }
        } else {
            yPos = anchorRect.bottom;

            if (popupHeight > dyBottom) {
                ViewGroup.LayoutParams l = scroller.getLayoutParams();
                l.height = dyBottom;
            }
        }

        // Above the anchor the down arrow is shown, below it the up arrow; the animation gets the
        // anchor's screen centre, not arrowPos.
        updateArrowPosition(onTop ? R.id.arrow_down : R.id.arrow_up, arrowPos);
        applyAnimationStyle(screenWidth, anchorRect.centerX(), onTop);

        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

    }
}
