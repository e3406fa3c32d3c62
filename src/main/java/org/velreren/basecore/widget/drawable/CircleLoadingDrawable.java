/*
 * A ValueAnimator sweeps mAngle from 0 to 360 over mDuration, repeating forever at constant speed,
 * and each update invalidates the drawable; draw() then paints a fixed 270-degree arc starting at
 * that angle. start() creates the animator and stop() cancels and drops it.
 */
package org.velreren.basecore.widget.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/** A loading ring: an arc turning once per duration, inside the drawable's bounds. */
public class CircleLoadingDrawable extends Drawable implements Animatable {

    static final float SWEEP = 270f;

    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF mOval = new RectF();
    /**
     * Read only when start() builds the animator, so a change takes effect at the next start after
     * stop().
     */
    long mDuration = 1000L;
    float mAngle;
    ValueAnimator mAnimator;

    public CircleLoadingDrawable() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4f);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setStrokeWidth(float width) {
        mPaint.setStrokeWidth(width);
        invalidateSelf();
    }

    @Override
    public void start() {
        // Keeps a second animator from running alongside the first.
        if (isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(mDuration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        mAnimator.start();
    }

    @Override
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Nulled so isRunning() reports false and start() builds a fresh animator.
            mAnimator = null;
        }
    }

    @Override
    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float stroke = mPaint.getStrokeWidth();
        // The circle is inset by the stroke width so the stroke, drawn centred on the path, stays
        // inside the bounds: 100x80 bounds with a 4 px stroke give a 76 px circle.
        float size = Math.min(bounds.width(), bounds.height()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = bounds.centerX() - size / 2;
        float top = bounds.centerY() - size / 2;
        mOval.set(left, top, left + size, top + size);
        // Minus 90 makes angle 0 start at the top, since drawArc's 0 degrees points right.
        canvas.drawArc(mOval, mAngle - 90, SWEEP, false, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
