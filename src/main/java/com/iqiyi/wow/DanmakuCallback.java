package com.iqiyi.wow;

/**
 * Gets the danmaku parsed from a source (null when nothing came).
 */
public interface DanmakuCallback {
    void onLoaded(Danmakus danmakus);
}
