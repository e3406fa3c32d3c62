package com.iqiyi.wow;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws one danmaku onto the danmaku view.
 */
public interface DanmakuRenderer {
    float measure(BaseDanmaku danmaku, Paint paint);

    void draw(Canvas canvas, BaseDanmaku danmaku, float left, float top, Paint paint);
}
