/*
 * Aspect mode codes 0 to 3. ASPECT_ICONS holds one int per mode, indexed by the mode code, so
 * ASPECT_ICONS[ASPECT_FILL] is its last entry.
 */
package de.rallerel.NovoeTV;

public final class AspectModes {
    public static final int ASPECT_BEST_FIT = 0;
    public static final int ASPECT_FIT_HORIZONTAL = 1;
    public static final int ASPECT_FIT_VERTICAL = 2;
    public static final int ASPECT_FILL = 3;
    public static final int[] ASPECT_ICONS = new int[] {
            2130771968,
            2130771969,
            2130771970,
            2130771971
    };
}
