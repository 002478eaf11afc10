/*
 * Image view that, after the normal measure pass, recomputes one dimension from the drawable's
 * aspect ratio when only the other dimension is fixed by an EXACTLY spec.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StretchyImageView extends ImageView {
	
	public StretchyImageView(Context context) {
		super(context);
	}

	public StretchyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StretchyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getDrawable() == null)
			return;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int intrinsicWidth = getDrawable().getIntrinsicWidth();
		// Drawables that report no intrinsic size (zero or negative) are treated as 1 pixel, which
		// keeps the ratio finite.
		int drawableWidth = intrinsicWidth <= 0 ? 1 : intrinsicWidth;

		int intrinsicHeight = getDrawable().getIntrinsicHeight();
		int drawableHeight = intrinsicHeight <= 0 ? 1 : intrinsicHeight;

		// A 200x100 drawable gives 2.0; a drawable with no intrinsic size in either direction
		// gives 1.0.
		float multiplier = drawableWidth / (float) drawableHeight;

		boolean constrainedWidth = widthMode != MeasureSpec.EXACTLY;
		boolean constrainedHeight = heightMode != MeasureSpec.EXACTLY;
		
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();

		int measuredMaxWidth = getMeasuredWidth();
		int measuredMaxHeight = getMeasuredHeight();

		// Height exact, width free: width is the ratio times the content height plus horizontal
		// padding. With height 110, vertical padding 5+5 and ratio 2.0, the width is 200 plus left
		// and right padding.
		if (constrainedWidth && !constrainedHeight) {
			setMeasuredDimension(
				(int) (multiplier * (measuredMaxHeight - paddingTop - paddingBottom)) + paddingLeft + paddingRight,
				measuredMaxHeight);
			// With skipFlag set, control reaches the next check, but that condition is the
			// opposite case, so it cannot also hold.
			if (!AppSettings.skipFlag) return;
		}
		// Width exact, height free: height is content width divided by the ratio plus vertical
		// padding. When both or neither dimension is exact, the size from super.onMeasure stands.
		if (constrainedHeight && !constrainedWidth) {
			setMeasuredDimension(
				measuredMaxWidth, 
				(int) ((measuredMaxWidth - paddingLeft - paddingRight) / multiplier) + paddingTop + paddingBottom);
		}
	}
}
