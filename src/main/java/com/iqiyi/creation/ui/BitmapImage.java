/*
 * Draws a horizontal slice of a bitmap, columns range[0] to range[1], into a view sized exactly to
 * that slice width and the given height. With no bitmap it fills the same area with a dark solid
 * color. setBitmap stores the slice and triggers a re-measure and a redraw.
 */
package com.iqiyi.creation.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class BitmapImage extends View {
    int width;
    int height;
    Bitmap bitmap;
    Paint paint;
    int[] range;
    public BitmapImage(Context context) {
        super(context);
        initPaint();
    }

    public BitmapImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BitmapImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#131313"));
    }

    public void setBitmap(Bitmap bitmap, int[] range, int height) {

        this.bitmap = bitmap;
        // Slice width in pixels; for example, range {100, 250} gives 150.
        this.width = range[1] - range[0];
        this.height = height;
        this.range = range;
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // The source rectangle takes rows 0 to height of the bitmap, so the view's height also
            // bounds the rows read.
            Rect rect = new Rect(range[0], 0, range[1], height);
            RectF rectF = new RectF(0, 0, width, height);
            canvas.drawBitmap(bitmap, rect, rectF, null);
        } else {
            // Only reached while the bitmap is null, so range is not read here.
            canvas.drawRect(new Rect(0, 0, width, height), paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs. Before setBitmap, both sizes are 0 and the view
        // takes no space.
        setMeasuredDimension(width, height);
    }
}
