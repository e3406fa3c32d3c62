/*
 * Draws a thin loading line that grows outward from the horizontal centre, repeating as long as
 * the view is visible. A ValueAnimator steps progress from 0 to 100 every 400 ms with no end, and
 * onDraw turns progress into a segment centred on the view. Becoming visible starts the animator,
 * attaching starts it only while visible, and hiding or detaching cancels it. hide, reset and
 * detach all zero progress, so the next run starts from an empty line.
 */
package com.iqiyi.wow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

public class LoadingBarView extends View {
    private final int maxProgress = 100;
    private final int durationMs = 400;
    Paint linePaint;
    ValueAnimator animator;
    /**
     * Holds the animator's latest int value as a float, in the range 0 to maxProgress.
     */
    float progress = 0;

    public LoadingBarView(Context context) {
        super(context);
        initAnimation(context);
    }

    public LoadingBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimation(context);
    }

    public LoadingBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadingBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAnimation(context);
    }

    public void reset() {
        progress = 0;
        super.destroyDrawingCache();
        setVisibility(VISIBLE);
    }

    void initAnimation(Context context) {
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#ffde3b"));
        // The six values are spread evenly over the animation, so each of the five steps takes a
        // fifth of it. In the first step the line leaps to 40, and after that it grows in smaller
        // jumps.
        animator = ValueAnimator.ofInt(0, 40, 50, 60, 70, 100);
        animator.setDuration(400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Updates that arrive while the bar is not visible are ignored, so a hidden bar
                // keeps progress at 0.
                if (getVisibility() == VISIBLE) {
                    progress = (Integer) animation.getAnimatedValue();
                    postInvalidateOnAnimation();
                }
            }
        });
    }

    /**
     * 隐藏进度条。
     */
    public void hide() {
        progress = 0;
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Uses the same conditions as setVisibility: a bar re-attached while hidden stays idle,
        // and one already running is not restarted.
        if (animator != null && getVisibility() == VISIBLE && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Zeroing progress here means a bar that is later re-attached does not flash its old
        // length.
        progress = 0;
        if (animator != null) {
            animator.cancel();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        float w = super.getWidth();
        //根据进度画线段
        float centerPadding = (w * (maxProgress - progress) / maxProgress) / 2;
        canvas.drawLine(centerPadding, 0, w - centerPadding, 0, linePaint);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            progress = 0;
            //先重绘一次，防止上次隐藏时，最后位置的进度条位置
            invalidate();
            // Only an animator that is not already running is started, so repeated VISIBLE
            // calls do not restart it.
            if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            // Any state other than VISIBLE, whether INVISIBLE or GONE, cancels the animator and
            // stops further progress updates.
            animator.cancel();
        }
        // super runs last, after the animator has been started or cancelled.
        super.setVisibility(visibility);
    }
}
