/*
 * Sixteen integer attribute IDs for font, font-provider, status-bar background, TTC index and
 * view-transition attributes. Together they fill the range 2130968576 to 2130968591 with no gaps
 * or repeats.
 */
package de.rallerel.NovoeTV;

public final class AttrIds {
    public static final int font = 2130968581;
    public static final int fontProviderAuthority = 2130968578;
    public static final int fontProviderCerts = 2130968579;
    public static final int fontProviderFetchStrategy = 2130968580;
    public static final int fontProviderFetchTimeout = 2130968582;
    /**
     * This is the lowest value in the range. The declaration order does not follow the numbers
     * (font is 2130968581 but is declared first), so refer to each ID by name rather than by
     * position.
     */
    public static final int fontProviderPackage = 2130968576;
    public static final int fontProviderQuery = 2130968577;
    public static final int fontStyle = 2130968583;
    public static final int fontVariationSettings = 2130968584;
    public static final int fontWeight = 2130968585;
    public static final int statusBarBackground = 2130968586;
    public static final int ttcIndex = 2130968587;
    public static final int viewTransitionOnCross = 2130968588;
    public static final int viewTransitionOnNegativeCross = 2130968589;
    public static final int viewTransitionOnPositiveCross = 2130968590;
    public static final int viewTransitionPathRotate = 2130968591;
}
