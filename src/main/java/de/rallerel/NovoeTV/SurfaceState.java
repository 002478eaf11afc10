/*
 * Pairs an Android Surface with a ready flag, both read and written through static accessors.
 * setReady returns the value it just stored.
 */
package de.rallerel.NovoeTV;

import android.view.Surface;

class SurfaceState {
  private final Surface surface;
  private boolean ready;
  
  private SurfaceState(Surface paramSurface) {
    this.surface = paramSurface;
  }

  /**
   * The second argument is not stored. This constructor only delegates to the private one, which
   * keeps the surface and leaves ready false.
   */
  SurfaceState(Surface paramSurface, SurfaceStateAccess paramSurfaceStateAccess) {
    this(paramSurface);
  }
  
  static Surface getSurface(SurfaceState paramSurfaceState) {
    return paramSurfaceState.surface;
  }
  
  static boolean setReady(SurfaceState paramSurfaceState, boolean paramBoolean) {
    paramSurfaceState.ready = paramBoolean;
    return paramBoolean;
  }
  
  static boolean isReady(SurfaceState paramSurfaceState) {
    return paramSurfaceState.ready;
  }
}
