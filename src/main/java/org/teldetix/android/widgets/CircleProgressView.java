/*
 * Draws a progress ring: a grey full circle as the track, then a white arc running clockwise from
 * twelve o'clock and covering progress/maxProgress of the turn. setProgress redraws at once, while
 * setMaxProgress waits for the next draw.
 */
package org.teldetix.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.libraries.utils.SizeUtils;

public class CircleProgressView extends View {

    int maxProgress = 100;

    int progress = 0;

    int strokeWidth = SizeUtils.dp2px(3.0F);

    RectF arcBounds = new RectF();

    Paint paint = new Paint();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // A non-square view draws a square of the shorter side at its top-left corner.
        if (width != height) {
            width = Math.min(width, height);
            height = width;
        }
        paint.setAntiAlias(true);

        paint.setColor(Color.parseColor("#565656"));
        canvas.drawColor(0);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Insetting by half the stroke keeps the stroke inside the view; integer division means a
        // 9 px stroke insets by 4.
        arcBounds.left = strokeWidth/2;
        arcBounds.top = strokeWidth/2;
        arcBounds.right = width - strokeWidth/2;
        arcBounds.bottom = height - strokeWidth/2;
        canvas.drawArc(arcBounds, 0, 360, false, paint);

        paint.setColor(Color.WHITE);
        // -90 degrees is twelve o'clock, so progress 25 of 100 gives a 90 degree sweep that ends
        // at three o'clock.
        canvas.drawArc(arcBounds, -90, 360 * ( (float)progress/maxProgress), false, paint);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
