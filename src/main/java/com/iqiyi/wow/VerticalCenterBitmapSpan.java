/*
 * An image span for a bitmap that centres it vertically on its text line. getSize reshapes the
 * line metrics around the bitmap's height, and draw places the bitmap in the middle of the line's
 * top-to-bottom range.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalCenterBitmapSpan extends ImageSpan {

    public VerticalCenterBitmapSpan(Context context, Bitmap b) {
        super(context, b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        // Shifted to x and centred vertically between this line's top and bottom; y is not used.
        canvas.save();
        // For example, top 0, bottom 60 and a drawable bottom of 40 give transY 10.
        int transY = ((bottom - top) - d.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }


    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // The metrics span the drawable's height, split around a point a quarter of the font
            // height below its centre: a 40 px drawable with a 20 px font gives ascent -25 and
            // descent 15.
            int top1 = drHeight / 2 - fontHeight / 4;
            int bottom1 = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom1;
            fm.top = -bottom1;
            fm.bottom = top1;
            fm.descent = top1;
        }
        // The width is the right edge of the bounds, which equals the drawable's width when the
        // bounds start at 0.
        return rect.right;
    }
}
