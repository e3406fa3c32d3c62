/*
 * Draws a 270 degree arc as a loading spinner, turned by a ValueAnimator that stores the current
 * angle and invalidates the view on each frame. The animator field doubles as the running flag:
 * startAnimation creates it, and stopAnimation cancels it, clears it and resets the angle. With
 * auto animation on, visibility changes and attaching start or stop it through updateAuto, and
 * detaching stops it whether or not auto animation is on. onDraw draws the arc only while
 * animating or when static play is set.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A loading circle: an arc that turns while the animation runs. With auto animation it runs
 * whenever the view is shown; with static play a still arc is drawn while it does not run.
 */
public class CircleLoadingView extends View {

    /**
     * Length of one full 360 degree turn; the animator repeats it without end at constant speed.
     */
    static final long TURN_MILLIS = 1000;
    /**
     * Length of the arc in degrees, leaving a 90 degree gap.
     */
    static final float SWEEP = 270f;

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF oval = new RectF();
    ValueAnimator animator;
    float angle;
    boolean autoAnimation;
    boolean staticPlay;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#0bbe06"));
    }

    public void setLoadingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setAutoAnimation(boolean autoAnimation) {
        this.autoAnimation = autoAnimation;
        updateAuto();
    }

    public void setStaticPlay(boolean staticPlay) {
        this.staticPlay = staticPlay;
        invalidate();
    }

    /** Between startAnimation and stopAnimation (even where the system turns animations off). */
    public boolean isAnimating() {
        return animator != null;
    }

    public void startAnimation() {
        // Returns early so a second call keeps the running animator instead of starting another.
        if (isAnimating()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(TURN_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting the angle makes a static arc drawn afterwards start from the top.
        angle = 0;
        invalidate();
    }

    void updateAuto() {
        // Starts only when the view is visible and attached; with auto animation off, neither
        // branch runs, so an animation started by hand is left alone.
        if (autoAnimation && getVisibility() == VISIBLE && isAttachedToWindow()) {
            startAnimation();
        } else if (autoAnimation) {
            stopAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateAuto();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAuto();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isAnimating() && !staticPlay) {
            return;
        }
        // Example: a 120 by 100 view with no padding gives size 100 and stroke 100/12 ≈ 8.33; the
        // oval is inset by half the stroke, from (14.17, 4.17) to (105.83, 95.83), so the whole
        // stroke stays inside the centred square. The stroke is never thinner than 2 pixels.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(2f, size / 12f);
        paint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        // Subtracting 90 puts angle 0 at the top, since drawArc measures angles from the 3 o'clock
        // position.
        canvas.drawArc(oval, angle - 90, SWEEP, false, paint);
    }
}
