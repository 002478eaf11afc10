/*
 * Eight consecutive int constants, each one above the previous; the first four equal the entries
 * of AspectModes.ASPECT_ICONS in order.
 */
package de.rallerel.NovoeTV;

public final class AttrIds2 {
    public static final int ATTR_FIRST = 2130771968;
    public static final int ATTR_SECOND = 2130771969;
    public static final int ATTR_THIRD = 2130771970;
    public static final int ATTR_FOURTH = 2130771971;
    public static final int ATTR_FIFTH = 2130771972;
    public static final int ATTR_SIXTH = 2130771973;
    public static final int ATTR_SEVENTH = 2130771974;
    public static final int ATTR_EIGHTH = 2130771975;
}
