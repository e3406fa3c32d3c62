package org.teldetix.video.data.model;

/**
 * The video a player plays, with the source it was opened from and its fee code (fc).
 */
public class PlayData {
    SourceInfo sourceInfo;
    String fc;

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public String getFc() {
        return fc;
    }

    /** The kind of source (type) that opened the video. */
    public static class SourceInfo {
        public int type;
    }
}
