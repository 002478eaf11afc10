/*
 * Holds named int constants for the player screen's views and indicators as fixed literal values.
 */
package de.rallerel.NovoeTV;

public final class PlayerViewIds {
    /**
     * Each field is a static final int set to a literal, so it is a compile-time constant copied
     * into the code that reads it; a changed value reaches that code only after it is recompiled.
     */
    public static final int imageEth = 2131230741;
    public static final int imageInetStatus = 2131230732;
    public static final int imageVibrationDetect = 2131230737;
    public static final int linearSchedule = 2131230728;
    public static final int loadingIndicator = 2131230720;
    public static final int mainPlayerView = 2131230733;
    public static final int mainSurfaceView2 = 2131230731;
    public static final int mainSurfaceView3 = 2131230734;
    public static final int progressBar = 2131230736;
    public static final int progressBarEpg = 2131230735;
    public static final int relativeScheduleHead = 2131230740;
    public static final int sceduleList = 2131230729;
    public static final int sceduleTitle = 2131230722;
    public static final int scheduleTime = 2131230723;
    public static final int searchButton = 2131230725;
    public static final int surfaceDummy = 2131230738;
    public static final int textRestart = 2131230724;
    public static final int textTimeSched = 2131230739;
    public static final int titleText = 2131230721;
    public static final int trackView = 2131230726;
    public static final int videoHead = 2131230730;
    public static final int videoHeadLayout = 2131230727;
}
