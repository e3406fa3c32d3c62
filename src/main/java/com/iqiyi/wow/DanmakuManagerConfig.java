package com.iqiyi.wow;

import android.content.Context;

/**
 * The danmaku settings as DanmakuManager sets them up: the application context, the text size of a
 * line height and the renderer.
 */
public class DanmakuManagerConfig extends DanmakuConfig {
    /** The application context (the parser's density and version checks). */
    public static Context appContext;

    public static DanmakuManagerConfig create() {
        return new DanmakuManagerConfig();
    }

    public void applyTextSize(int lineHeight, float textSizePx) {
        setTextSize(lineHeight, textSizePx);
    }

    public void applyRenderer(DanmakuRenderer renderer, Object unused) {
        setRenderer(renderer);
    }
}
