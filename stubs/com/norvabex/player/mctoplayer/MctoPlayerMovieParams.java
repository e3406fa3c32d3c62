package com.norvabex.player.mctoplayer;

/** Stand-in for the native player SDK (Puma, com.norvabex.player.mctoplayer), which is not rebuilt. */
public class MctoPlayerMovieParams {
    /** 1: tvid, 4: a local file or url in filename. */
    public int type;
    public String tvid;
    public String filename;
    public long start_time;
    public String extend_info;
    public MctoPlayerMovieSetting player_movie_setting;
}
