/*
 * Player kinds; each constant's ordinal follows this declaration order.
 */
package de.rallerel.NovoeTV;

/** The player type chosen in the settings (AppSettings.getPlayerType). */
public enum ChannelState {
    VLC,
    NATIVE,
    P2P
}
