/*
 * Five consecutive int constants, each one greater than the previous.
 */
package de.rallerel.NovoeTV;

public final class ViewIds3 {
    public static final int ID_FIRST = 2131361792;
    public static final int ID_SECOND = 2131361793;
    public static final int ID_THIRD = 2131361794;
    public static final int ID_FOURTH = 2131361795;
    public static final int ID_FIFTH = 2131361796;
}
