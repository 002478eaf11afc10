/*
 * An ImageView showing one of two images: the constructor loads both drawables once and starts
 * with the normal one, and callers switch between them with showPressed and showNormal.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ExpanderButton extends ImageView {

    private Drawable pressedDrawable;
    private Drawable normalDrawable;

    public ExpanderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        pressedDrawable = getResources().getDrawable(R.drawable.expander_btn_pressed);
        normalDrawable = getResources().getDrawable(R.drawable.expander_btn);
        this.setImageDrawable(normalDrawable);
        // Padding is in raw pixels, 15 left and right, 2 top and bottom, not scaled by density.
        this.setPadding(15, 2, 15, 2);
    }

    public void showPressed() {
        this.setImageDrawable(pressedDrawable);
    }

    public void showNormal() {
        this.setImageDrawable(normalDrawable);
    }
}
