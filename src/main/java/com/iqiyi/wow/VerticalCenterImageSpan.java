/*
 * An ImageSpan that centres its drawable vertically on the text line. getSize reshapes the font
 * metrics around the drawable's height, and draw offsets the drawable within the line's top and
 * bottom. Both read the drawable through a weakly held cache.
 */
package com.iqiyi.wow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class VerticalCenterImageSpan extends ImageSpan {

    WeakReference<Drawable> cachedDrawable;
    boolean loaded = false;
    int bottomOffset = 0;

    public VerticalCenterImageSpan(Drawable b) {
        super(b);
    }

    /**
     * Refetches the drawable whenever the weak reference is unset or its target has been
     * collected.
     */
    Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        // Centres the drawable in the line after subtracting bottomOffset; with top 0, bottom 40,
        // a drawable 20 high and offset 0, the drawable is drawn 10 below top.
        int transY = bottom - top - b.getBounds().bottom - bottomOffset;
        transY /= 2;

        canvas.translate(x, top + transY);


        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

            int fmPaintHeight = (fmPaint.bottom - fmPaint.top);
            // With a drawable 20 high and paint metrics 16 high, halfDrHeight is 10 and
            // quarterPaintHeight is 4, giving ascent -14 and descent 6.
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterPaintHeight = fmPaintHeight / 4;
            // extent of the drawable below the baseline
            int below = halfDrHeight - quarterPaintHeight;

            fm.ascent = -(halfDrHeight + quarterPaintHeight);
            fm.descent = below;

            fm.top = fm.ascent;
            fm.bottom = below;
        }

        // The span's width is the right edge of the drawable's bounds.
        return rect.right;
    }
}
