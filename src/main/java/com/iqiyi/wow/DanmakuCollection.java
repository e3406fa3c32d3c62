package com.iqiyi.wow;

/**
 * A set of danmaku as the view's callback names it (Danmakus).
 */
public interface DanmakuCollection {
}
