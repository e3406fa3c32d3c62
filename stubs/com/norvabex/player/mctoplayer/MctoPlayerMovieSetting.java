package com.norvabex.player.mctoplayer;

/** Stand-in for the native player SDK (Puma, com.norvabex.player.mctoplayer), which is not rebuilt. */
public class MctoPlayerMovieSetting {
    public MctoPlayerVideostream bitstream;
    public MctoPlayerAudioTrackLanguage audiotrack_lang;
}
