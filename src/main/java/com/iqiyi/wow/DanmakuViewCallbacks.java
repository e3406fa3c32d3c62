package com.iqiyi.wow;

/**
 * Holds the danmaku view's callback type as DanmakuManager names it.
 */
public class DanmakuViewCallbacks {
    public interface Callback extends DanmakuHandler.Callback {
    }
}
