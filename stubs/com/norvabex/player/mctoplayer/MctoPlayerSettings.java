package com.norvabex.player.mctoplayer;

/** Stand-in for the native player SDK (Puma, com.norvabex.player.mctoplayer), which is not rebuilt. */
public class MctoPlayerSettings {
    public boolean adaptive_bitstream;
    public int subtitle_lang;
    public int subtitle_render;
    public String decoder_type;
}
