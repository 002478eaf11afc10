/*
 * A callback interface for playback progress updates and player state changes, delivered as raw
 * numbers and flags.
 */
package de.rallerel.NovoeTV;

public interface PlayerEventListener {
  void onProgress(int paramInt1, int paramInt2, int paramInt3, float paramFloat);
  
  void onStateChanged(boolean paramBoolean, int paramInt);
}
