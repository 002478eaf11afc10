/*
 * Holds shared drawables in static fields, so every DrawableCache instance, including ones made
 * with the public constructor, sees the same values. loadDrawables must run with a Context before
 * the getters return anything but null. Each drawable is fetched once; later loadDrawables calls
 * only fill fields that are still null.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableCache {

    private static Drawable epgIcon = null;
    private static Drawable epgIconNoArchive = null;

    private static Drawable starOff = null;
    private static Drawable starOn = null;

    private static Drawable expander = null;
    private static Drawable expanderPressed = null;

    private static Drawable playIcon = null;

    private static DrawableCache instance = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static DrawableCache getInstance() {
        if (instance == null) instance = new DrawableCache();
        return instance;
    }

    public DrawableCache() {
    }

    public Drawable getEpgIconNoArchive() {
        return epgIconNoArchive;
    }

    /**
     * Each drawable comes from the resources of the Context passed when its field was still null;
     * later contexts never replace it. The two star drawables come from the platform's android.R
     * set and the rest from the app's resources.
     */
    public void loadDrawables(Context activity) {

        if (epgIcon == null)
            epgIcon = activity.getResources().getDrawable(R.drawable.epg_icon);

        if (epgIconNoArchive == null)
            epgIconNoArchive = activity.getResources().getDrawable(R.drawable.epg_icon_no_archive);

        if (starOff == null)
            starOff = activity.getResources().getDrawable(android.R.drawable.btn_star_big_off);

        if (starOn == null)
            starOn = activity.getResources().getDrawable(android.R.drawable.btn_star_big_on);

        if (expanderPressed == null)
            expanderPressed = activity.getResources().getDrawable(R.drawable.expander_btn_pressed);

        if (expander == null)
            expander = activity.getResources().getDrawable(R.drawable.expander_btn);

        if (playIcon == null)
            playIcon = activity.getResources().getDrawable(R.drawable.play_icon);

    }

    public Drawable getExpanderPressed() {
        return expanderPressed;
    }

    public Drawable getExpander() {
        return expander;
    }

    public Drawable getPlayIcon() {
        return playIcon;
    }

    public Drawable getEpgIcon() {
        return epgIcon;
    }

    public Drawable getStarOn() {
        return starOn;
    }


    public Drawable getStarOff() {
        return starOff;
    }

}
