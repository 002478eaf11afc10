/*
 * Builds the native library's argument string from a config, starts it, and points a VideoView at
 * the local stream URL, whose path depends on the player setting.
 */
package com.galneren.android;

import android.net.Uri;
import android.widget.VideoView;

import java.util.Map;

public class Galneren
{
  private String streamUrl;
  private GalnerenLib lib;

  public Galneren(GalnerenDataCallback callback)
  {
    lib = new GalnerenLib(callback);
  }

  public void start(GalnerenConfig args)
  {
    StringBuilder arguments = new StringBuilder();
    for (Map.Entry<String, Object> argPair : args.advancedConfig.entrySet()){
      // Each entry becomes "key=value " with a trailing space. For example {player=hls} gives
      // "player=hls ", in HashMap iteration order.
      arguments.append(argPair.getKey()).append("=").append(argPair.getValue().toString()).append(" ");
    }
    lib.start(arguments.toString());

    // Only the exact value "hls" selects the .m3u8 playlist URL. A missing key or any other value
    // gives the plain /stream URL.
    if("hls".equals(args.advancedConfig.get("player")))
      streamUrl = "http://localhost:20000/stream.m3u8";
    else
      streamUrl = "http://localhost:20000/stream";
  }

  public void setVideoView(VideoView videoView)
  {
    videoView.setVideoURI(Uri.parse(streamUrl));
  }

  public void stop()
  {
    lib.stop();
  }
}
