package com.iqiyi.wow;

/**
 * Holds the danmaku view's callback type as DanmakuManager names it.
 */
public class bnl {
    public interface con extends DanmakuHandler.Callback {
    }
}
