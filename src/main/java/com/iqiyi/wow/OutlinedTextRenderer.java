/*
 * Gives measure and draw the same text size, then draws the string twice at one baseline: first a
 * stroke in the border colour, then a fill on top of it.
 */
package com.iqiyi.wow;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a danmaku's text in its style's colour, outlined in its border colour, at least at the
 * given text size.
 */
public class OutlinedTextRenderer implements DanmakuRenderer {
    final float textSize;

    public OutlinedTextRenderer(float textSize) {
        this.textSize = textSize;
    }

    void apply(BaseDanmaku danmaku, Paint paint) {
        // The larger size wins; a fixed 30 against a danmaku's 24 gives 30.
        paint.setTextSize(Math.max(textSize, danmaku.getTextSize()));
    }

    @Override
    public float measure(BaseDanmaku danmaku, Paint paint) {
        apply(danmaku, paint);
        return danmaku.text == null ? 0 : paint.measureText(danmaku.text, 0, danmaku.text.length());
    }

    @Override
    public void draw(Canvas canvas, BaseDanmaku danmaku, float left, float top, Paint paint) {
        if (danmaku.text == null) {
            return;
        }
        apply(danmaku, paint);
        // setColor also replaces the alpha, so the incoming alpha is saved here and restored after
        // each colour change.
        int alpha = paint.getAlpha();
        // ascent is negative, so subtracting it moves the baseline below top; top 10 with ascent
        // -20 draws at 30.
        float baseline = top - paint.ascent();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(danmaku.borderColor);
        paint.setAlpha(alpha);
        canvas.drawText(danmaku.text, 0, danmaku.text.length(), left, baseline, paint);
        paint.setStyle(Paint.Style.FILL);
        // Falls back to opaque white when the danmaku has no style.
        paint.setColor(danmaku.getStyle() != null ? danmaku.getStyle().getTextColor() : 0xffffffff);
        paint.setAlpha(alpha);
        canvas.drawText(danmaku.text, 0, danmaku.text.length(), left, baseline, paint);
    }
}
