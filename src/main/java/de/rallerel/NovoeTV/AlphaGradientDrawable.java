/*
 * Builds a left-to-right linear gradient rectangle with rounded corners, whose opacity is set as a
 * transparency percentage and which returns itself so calls can chain.
 */
package de.rallerel.NovoeTV;

import android.graphics.drawable.GradientDrawable;

public class AlphaGradientDrawable extends GradientDrawable
{
    public AlphaGradientDrawable(int colors[], int cornerRadius)
    {
        super(android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT, colors);
        setShape(RECTANGLE);
        setGradientType(LINEAR_GRADIENT);
        setCornerRadius(cornerRadius);
    }

    public AlphaGradientDrawable setTransparencyPercent(int percent)
    {
        // Percent maps to alpha in reverse, using integer division: 0 gives 255 (opaque), 100
        // gives 0, and 40 gives 255 - 102 = 153.
        setAlpha(0xff - (percent * 255) / 100);
        return this;
    }
}
