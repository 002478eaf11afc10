/*
 * Callback for when a ChannelItem is chosen; it receives the item and an int.
 */
package de.rallerel.NovoeTV;

public interface ItemActionListener
{
    public abstract void onItemChosen(ChannelItem channelitem, int i);
}
