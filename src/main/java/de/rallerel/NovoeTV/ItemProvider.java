/*
 * Indexed read access to channel items, where size() bounds the indexes passed to getItemAt.
 */
package de.rallerel.NovoeTV;

public interface ItemProvider {
    int size();

    ChannelItem getItemAt(int index);
}
