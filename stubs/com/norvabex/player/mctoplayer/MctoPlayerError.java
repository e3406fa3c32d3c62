package com.norvabex.player.mctoplayer;

/** Stand-in for the native player SDK (Puma, com.norvabex.player.mctoplayer), which is not rebuilt. */
public class MctoPlayerError {
    public int business;
    public int type;
    public String details;

    public MctoPlayerError(int business, int type, String details) {
        this.business = business;
        this.type = type;
        this.details = details;
    }
}
