package com.norvabex.player.mctoplayer;

/** Stand-in for the native player SDK (Puma, com.norvabex.player.mctoplayer), which is not rebuilt. */
public class MctoPlayerVideoInfo {
    public int width;
    public int height;
    public String tvid;
    public int frame_rate;
    public int bitstream;
    public int audio_codec;
    public int video_codec;
}
