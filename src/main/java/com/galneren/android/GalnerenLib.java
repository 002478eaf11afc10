/*
 * Java side of the native library: start and stop are native, and onDataReceived hands chunks to
 * the callback.
 */
package com.galneren.android;

public class GalnerenLib
{
  /**
   * Loads "galneren" before "native-galneren-jni" when the class is first initialized.
   */
  static
  {
    System.loadLibrary("galneren");
    System.loadLibrary("native-galneren-jni");
  }

  private GalnerenDataCallback callback;

  public GalnerenLib(GalnerenDataCallback callback)
  {
    this.callback = callback;
  }

  /**
   * Forwards unchanged to the callback given at construction.
   */
  public void onDataReceived(byte[] data, int chunkIndex, int quality)
  {
    callback.onDataReceived(data, chunkIndex, quality);
  }

  public native void start(String arguments);
  public native void stop();
}
