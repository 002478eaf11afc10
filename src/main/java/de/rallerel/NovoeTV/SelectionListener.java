/*
 * Callback for an ActionPopup selection that receives the popup and the chosen list id and item
 * id.
 */
package de.rallerel.NovoeTV;

public interface SelectionListener
{
	public void onItemSelected(final ActionPopup popup, final int list_id, final int item_id);
}
