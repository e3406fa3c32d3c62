package com.iqiyi.wow;

/**
 * A source with the options of the Puma core: loop muted, mute, cache, audio only.
 */
public class VideoPlayParams extends PlayParams {
    public boolean muted;
    public boolean mute;
    public boolean needCache;
    public boolean onlyPlayAudio;
}
