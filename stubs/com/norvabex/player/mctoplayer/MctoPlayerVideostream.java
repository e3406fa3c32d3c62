package com.norvabex.player.mctoplayer;

/** Stand-in for the native player SDK (Puma, com.norvabex.player.mctoplayer), which is not rebuilt. */
public class MctoPlayerVideostream {
    public int bitstream;
}
