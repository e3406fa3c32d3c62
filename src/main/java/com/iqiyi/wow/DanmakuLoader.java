package com.iqiyi.wow;

/**
 * Fetches a video's danmaku, one part at a time: setSource names the video and part, load fetches
 * it and hands the data to the callback.
 */
public interface DanmakuLoader {

    void setSource(String tvId, int part);

    void load(DanmakuDataCallback callback);
}
