/*
 * Draws a dashed horizontal line through the vertical middle of the view, in the current text
 * color, on top of the normal TextView drawing.
 */
package com.velreren.card.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.widget.TextView;

public class DottedLineView extends TextView {

    public PathEffect pathEffect;
    public Paint paint;
    public Path path;

    public DottedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The effect, paint and path are created on the first draw and then reused; the paint
        // color is set again on every draw, so text color changes take effect.
        if(pathEffect == null){
            pathEffect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
        }
        if(paint == null){
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(getCurrentTextColor());
        paint.setPathEffect(pathEffect);
        if(path == null){
            path = new Path();
        }
        // drop the line drawn for the previous frame
        path.reset();

        // The line runs from x 0 to the canvas width at half the measured height; a 40 px tall
        // view gets its line at y 20.
        path.moveTo(0, getMeasuredHeight() / 2.0F);
        path.lineTo(canvas.getWidth(), getMeasuredHeight() / 2.0F);
        canvas.drawPath(path, paint);
    }
}
