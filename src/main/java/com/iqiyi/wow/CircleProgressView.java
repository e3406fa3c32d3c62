/*
 * Draws a two-phase circular progress animation. Up to progress 0.5 a filled disc grows from the
 * centre until it fills the circle. Past 0.5 a ring against the outer edge thins to nothing at 1.
 * PROGRESS_PROPERTY lets a property animator drive setProgress. setProgress recolours only the
 * paint of the active phase, then schedules a redraw that onDraw renders from the current
 * progress.
 */
package com.iqiyi.wow;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

public class CircleProgressView extends View {

    public static int DEFAULT_START_COLOR = 0xff94d4fc;
    public static int DEFAULT_END_COLOR = 0xff94d4fc;

    /**
     * Exposes progress as an animatable "progress" property; get and set go through getProgress
     * and setProgress, so animated updates also recolour and redraw.
     */
    public static final Property<CircleProgressView, Float> PROGRESS_PROPERTY = new Property<CircleProgressView, Float>(Float.class, "progress") {
        @Override
        public Float get(CircleProgressView circleProgressView) {
            return circleProgressView.getProgress();
        }

        @Override
        public void set(CircleProgressView circleProgressView, Float value) {
            circleProgressView.setProgress(value);
        }
    };

    private int startColor = DEFAULT_START_COLOR;
    private int endColor = DEFAULT_START_COLOR;

    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float progress = 0;

    public CircleProgressView(Context context) {
        super(context);
        initPaints();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // Keeps onDraw being called for this view.
        setWillNotDraw(false);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(DEFAULT_START_COLOR);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(DEFAULT_START_COLOR);
    }

    private void updateColor() {
        // Only the paint used by the current phase gets the color between startColor and endColor.
        Paint paint = progress <= 0.5 ? fillPaint : strokePaint;
        // ArgbEvaluator uses progress as the fraction between startColor and endColor, so at 0.5
        // the fill colour is halfway between the two.
        paint.setColor((Integer) colorEvaluator.evaluate(progress, startColor, endColor));
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn at progress 0, so the view stays empty before the animation starts.
        if (progress == 0) {
            canvas.drawColor(Color.TRANSPARENT);
            return;
        }

        // halfWidth and halfHeight hold the full size, which is why the centre below is computed
        // as halfWidth / 2.
        int halfWidth = getWidth();
        int halfHeight = getHeight();
        int radius = Math.min(halfWidth, halfHeight) / 2;

        if (progress <= 0.5) {
            // The fill radius scales from 0 to radius across 0..0.5; with radius 50 and progress
            // 0.25 it is 25, and at 0.5 it is 50.
            float fillRadius = 2 * radius * progress;
            canvas.drawCircle(halfWidth / 2, halfHeight / 2, fillRadius, fillPaint);
        } else {
            // The stroke width shrinks from the full radius to 0 across 0.5..1; with radius 50 and
            // progress 0.75 it is 25.
            float strokeWidth = 2 * radius * (1 - progress);
            // A zero stroke width would draw a hairline ring in Android, so the ring is skipped
            // once progress reaches 1.
            if (strokeWidth <= 0) {
                canvas.drawColor(Color.TRANSPARENT);
            } else {
                strokePaint.setStrokeWidth(strokeWidth);
                // The ring's path sits half a stroke inside the radius, so its outer edge stays on
                // the circle: 50 - 25/2 = 37.5.
                canvas.drawCircle(halfWidth / 2, halfHeight / 2, radius - strokeWidth / 2.f, strokePaint);
            }
        }
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setProgress(float p) {
        progress = p;
        updateColor();
        // postInvalidate lets setProgress be called from a non-UI thread.
        postInvalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }
}
