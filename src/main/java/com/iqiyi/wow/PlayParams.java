package com.iqiyi.wow;

import java.util.Map;

/**
 * What a player core plays: a tvid of the video service or a file/url, where to start, and the
 * core type that should play it.
 */
public class PlayParams {
    /** PlayerType ordinal. */
    public int playerType;
    public boolean autoPlay;
    public long tvid;
    public String filename;
    public long startTime;
    /** Stream settings passed to the core, e.g. the bitstream. */
    public String extendInfo;
    /** Sent with the play pingbacks (PingbackParamsUtil). */
    public Map<String, String> pingbackParams;
}
