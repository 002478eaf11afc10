package de.rallerel.NovoeTV;

import android.graphics.drawable.GradientDrawable;

public class AlphaGradientDrawable extends GradientDrawable
{
    public AlphaGradientDrawable(int ai[], int i)
    {
        super(android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT, ai);
        setShape(RECTANGLE);
        setGradientType(LINEAR_GRADIENT);
        setCornerRadius(i);
    }

    public AlphaGradientDrawable setTransparencyPercent(int i)
    {
        setAlpha(0xff - (i * 255) / 100);
        return this;
    }
}
