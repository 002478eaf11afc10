package de.rallerel.NovoeTV;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * An item with an index, a title, an icon and a bitmap
 * 
 *
 */
public class ListItem {
	
	private int index;
	private String title;
	private Drawable icon;
	private Bitmap bitmap;
	private boolean enabled;
	private boolean visible;
	private boolean keepOpen;
	
	public ListItem() {
		
		this(-1, null, null);
		
	}
	
	public ListItem(Drawable icon) {
		
		this(-1, null, icon);
		
	}
	
	public ListItem(int index, String title) {
		
		this(index, title, null);
		
	}
	
	public ListItem(int index, Drawable icon) {
		
		this(index, null, icon);
		
	}
	
	public ListItem(int index, String title, Drawable icon) {
		
		this.title=title;
		this.icon=icon;
		this.index=index;
		
	}
	
	/**
	 * Provides the bitmap associated to the item
	 * 
	 * @return - The bitmap
	 */
	public Bitmap getBitmap() {
		
		return this.bitmap;
		
	}
	
	/**
	 * Updates the index
	 * 
	 * @param index - The new index
	 */
	public void setIndex(int index) {
		
		this.index=index;
		
	}
	
	/**
	 * Updates the image container
	 * 
	 * @param bitmap - The new bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		
		this.bitmap=bitmap;
		
	}
	
	/**
	 * Updates the icon of the item
	 * 
	 * @param icon - The new icon
	 */
	public void setIcon(Drawable icon) {
		
		this.icon=icon;
		
	}
	
	/**
	 * Updates the title of the item
	 * 
	 * @param title - The new title
	 */
	public void setTitle(String title) {
		
			this.title=title;
		
	}
	
	/**
	 * Enables or disables the item.
	 * 
	 * @param enabled - <B>true</B> to enable item, otherwise <B>false</B>
	 */
	public void setEnabled(boolean enabled) {
		
		this.enabled=enabled;
		
	}
	
	/**
	 * Makes the item visible or hidden.
	 * 
	 * @param visible - <B>true</B> to make item visible, otherwise <B>false</B>
	 */
	public void setVisible(boolean visible) {
		
		this.visible=visible;
		
	}
	
	/**
	 * Checks whether the item is enabled.
	 *  
	 * @return - <B>true</B> if enabled, otherwise <B>false</B>
	 */
	public boolean isEnabled() {
		
		return this.enabled;
		
	}
	
	/**
	 * Provides the item icon 
	 * @return - The icon.
	 */
	public Drawable getIcon() {
		
		return this.icon;
		
	}
	
	/**
	 * Provides the title of the item
	 * @return - The title
	 */
	public String getTitle() {
		
		return this.title;
		
	}
	
	/**
	 * Checks whether the item is visible or not
	 * 
	 * @return - <B>true</B> iff visible, otherwise <B>false</B>
	 */
	public boolean isVisible() {
		
		return this.visible;
		
	}
	
	/**
	 * Provides the item index
	 * 
	 * @return - The signed index, <B>-1</B> if no index was given.
	 */
	public int getIndex() {
		
		return this.index;
		
	}
	
	/**
	 * Checks whether a click on the item leaves the popup open
	 * 
	 * @return - <B>true</B> if the popup stays open, otherwise <B>false</B>
	 */
	public boolean keepsPopupOpen() {
		
		return this.keepOpen;
		
	}

}
