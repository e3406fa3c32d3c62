/*
 * Holds a source, config and timer, and caches what the subclass's parse returns; getResult parses
 * on first use.
 */
package com.iqiyi.wow;

/**
 * Reads danmaku from a source with the given config; getResult parses once.
 */
public abstract class DanmakuParser {
    protected DanmakuSource source;
    protected Danmakus danmakus;
    protected DanmakuContext danmakuConfig;
    protected DanmakuTimer timer;
    protected float displayDensity = 1f;

    public void setContext(DanmakuContext config) {
        danmakuConfig = config;
        if (DanmakuManagerConfig.appContext != null) {
            // Density stays 1 when no application context is set before this call.
            displayDensity = DanmakuManagerConfig.appContext.getResources().getDisplayMetrics().density;
        }
    }

    public void setSource(DanmakuSource source) {
        this.source = source;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    public Danmakus getResult() {
        // A null from parse is not cached, so the next call parses again.
        if (danmakus == null) {
            danmakus = parse();
        }
        return danmakus;
    }

    public abstract Danmakus parse();
}
