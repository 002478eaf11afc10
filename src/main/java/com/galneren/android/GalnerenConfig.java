/*
 * Holds the key/value settings for a stream. Typed getters and setters read and write fixed keys
 * in the same advancedConfig map.
 */
package com.galneren.android;

import java.util.HashMap;
import java.util.Map;

public class GalnerenConfig {
    private static String ARGS_CHANNEL_NAME = "channel-name";
    private static String ARGS_CDN_STREAM = "cdn-stream";
    private static String ARGS_CHANNEL_URL = "channel";

    /**
     * Every entry here is passed verbatim to the native library by Galneren.start.
     */
    public Map<String, Object> advancedConfig = new HashMap<>();

    /**
     * Each getter calls toString on the map value, so reading a key that was never set throws
     * NullPointerException.
     */
    public String getChannelName(){return advancedConfig.get(ARGS_CHANNEL_NAME).toString(); }
    public void setChannelName(String channelName){advancedConfig.put(ARGS_CHANNEL_NAME, channelName);}

    public String getChannelUrl(){return advancedConfig.get(ARGS_CHANNEL_URL).toString(); }
    public void setChannelUrl(String channelUrl){advancedConfig.put(ARGS_CHANNEL_URL, channelUrl);}

    public String getCdnStream(){return advancedConfig.get(ARGS_CDN_STREAM).toString(); }
    public void setCdnStream(String cdnStream){advancedConfig.put(ARGS_CDN_STREAM, cdnStream);}

}
