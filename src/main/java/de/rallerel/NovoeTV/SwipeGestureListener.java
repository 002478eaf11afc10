/*
 * Turns horizontal flings on a VODActivity into page changes. onDown accepts every gesture, which
 * GestureDetector needs before it reports a later fling. onFling checks distance and horizontal
 * speed against thresholds before calling prevPage or nextPage.
 */
package de.rallerel.NovoeTV;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener
  extends GestureDetector.SimpleOnGestureListener {
  private int minSwipeDistance = 100;
  private int minSwipeVelocity = 100;
  final VODActivity host;
  
  public SwipeGestureListener(VODActivity paramVODActivity) {
    this.host = paramVODActivity;
    float f = paramVODActivity.getResources().getDisplayMetrics().densityDpi;
    // The velocity threshold converts 200 dp into pixels and rounds the result. For example,
    // densityDpi 320 gives 200 × 320 / 160 = 400, plus 0.5, truncated to 400. The distance
    // threshold stays at 100 px without scaling.
    this.minSwipeVelocity = (int)(200.0F * f / 160.0F + 0.5D);
  }
  
  @Override
  public boolean onDown(MotionEvent paramMotionEvent) {
    return true;
  }

  @Override
  public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float velocityX, float velocityY) {
    boolean skipFlag = AppSettings.skipFlag;
    try {
      float deltaY = paramMotionEvent2.getY() - paramMotionEvent1.getY();
      float deltaX = paramMotionEvent2.getX() - paramMotionEvent1.getX();

      // Only a mostly horizontal fling turns the page: to the right the previous one, to the left the next.
      if (Math.abs(deltaX) > Math.abs(deltaY)) {
        // Both checks must pass: the move must be over 100 px and the horizontal speed above the
        // scaled threshold, so a slow 150 px drag changes no page.
        if (!(Math.abs(deltaX) > this.minSwipeDistance)) {
          return false;
        }
        if (!(Math.abs(velocityX) > this.minSwipeVelocity)) {
          return false;
        }
        if (deltaX > 0.0F) {
          this.host.prevPage();
          if (!skipFlag) return false; 
        } 
        this.host.nextPage();
        if (!skipFlag) {
          return false;
        }
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    // Every path returns false, even after a page change, so the fling is never reported as
    // consumed.
    return false;
  }
}
