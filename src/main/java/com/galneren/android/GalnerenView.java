/*
 * Stacks a full-size SurfaceView for video under a semi-transparent watermark chosen by screen
 * density. After the first measure pass, it shrinks its width or height to match the aspect ratio
 * that setAspectRatio supplies.
 */
package com.galneren.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galneren.android.resources.WatermarkHdpi;
import com.galneren.android.resources.WatermarkMdpi;
import com.galneren.android.resources.WatermarkXHdpi;
import com.galneren.android.resources.WatermarkXXHdpi;
import com.galneren.android.resources.WatermarkXXXHdpi;

import java.io.InputStream;

public final class GalnerenView extends FrameLayout {
    private SurfaceView surfaceView;
    private ImageView watermarkView;
    /**
     * Differences within 1% between the video and view ratios are left uncorrected.
     */
    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;

    /**
     * 0 means no ratio is known yet, and onMeasure then keeps the parent's size.
     */
    private float videoAspectRatio;

    public GalnerenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createViews();
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example 30 dp at density 2.0 gives 60.5, truncated to
        // 60.
        return (int) ((float) dp * density + 0.5F);
    }

    private InputStream getWatermarkForDensity() {
        // Above 480 dpi picks XXXHdpi, exactly 480 picks XXHdpi, 320–479 XHdpi, 240–319 Hdpi, and
        // anything lower Mdpi.
        return this.getResources().getDisplayMetrics().densityDpi > 480?WatermarkXXXHdpi.getInputStream():(this.getResources().getDisplayMetrics().densityDpi >= 480?WatermarkXXHdpi.getInputStream():(this.getResources().getDisplayMetrics().densityDpi >= 320?WatermarkXHdpi.getInputStream():(this.getResources().getDisplayMetrics().densityDpi >= 240?WatermarkHdpi.getInputStream():WatermarkMdpi.getInputStream())));
    }

    public SurfaceView getSurfaceView(){
        return surfaceView;
    }

    private void createViews(){
        surfaceView = new SurfaceView(this.getContext());

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surfaceView.setLayoutParams(lp);
        addView(surfaceView);

        watermarkView = new ImageView(this.getContext());
        watermarkView.setAlpha(0.7F);
        watermarkView.setImageDrawable(Drawable.createFromStream(getWatermarkForDensity(), "watermark"));
        // The 30 dp padding offsets the watermark from the top-left corner.
        watermarkView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = this.dpToPx(30);

        watermarkView.setPadding(padding, padding, 0, 0);
        this.addView(watermarkView);
    }

    public void setAspectRatio(float widthHeightRatio) {
        // Relayout is requested only on a real change, so repeated identical size events do not
        // trigger layout passes.
        if (this.videoAspectRatio != widthHeightRatio) {
            this.videoAspectRatio = widthHeightRatio;
            this.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.videoAspectRatio != 0.0F) {
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            float viewAspectRatio = (float)width / (float)height;
            // Positive means the video is wider than the view. For example a 1000x1000 view with
            // 1.777 video gives 0.777, so the height becomes 1000/1.777 = 562.
            float aspectDeformation = this.videoAspectRatio / viewAspectRatio - 1.0F;
            if (!(Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION)) {
                if (aspectDeformation > 0.0F)
                    height = (int)((float)width / this.videoAspectRatio);
                else
                    width = (int)((float)height * this.videoAspectRatio);

                // Measures again with exact specs so children are sized to the corrected
                // dimensions.
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }
}
