/*
 * Receives each data chunk along with its index and quality level.
 */
package com.galneren.android;

public interface GalnerenDataCallback
{
  public void onDataReceived(byte[] data, int chunkIndex, int quality);
}
