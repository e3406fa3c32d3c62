package org.teldetix.video.preload;

/**
 * One video to fetch ahead of play: its episode id and the bitrate to fetch it at.
 */
public class PreloadVideoData {
    final String tvId;
    final int codeRate;

    public PreloadVideoData(String tvId, int codeRate) {
        this.tvId = tvId;
        this.codeRate = codeRate;
    }

    public String getTvId() {
        return tvId;
    }

    public int getCodeRate() {
        return codeRate;
    }
}
