/*
 * setProgress jumps the bar and animationProgressTo animates it; both cancel any running animation
 * first, so at most one moves the bar. The animation writes progress on each frame and
 * invalidates, and onDraw paints a horizontal gradient across the filled width.
 */
package com.iqiyi.webcontainer.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/** The web panel's loading bar: a strip from mStartColor to mEndColor, as wide as the progress (0..1). */
public class QYWebviewCoreProgress extends View {

    public interface Callback {
        void onAnimationStart();

        void onAnimationFinish();

        void onAnimationCancel();
    }

    public int mStartColor;
    public int mEndColor;
    private float progress;
    private ValueAnimator animator;
    private final Paint paint = new Paint();

    public QYWebviewCoreProgress(Context context) {
        super(context);
    }

    /**
     * Cancelling first keeps a running animation from overwriting this value on its next frame.
     */
    public void setProgress(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        this.progress = progress;
        invalidate();
    }

    /** Moves the bar from where it stands to the given progress in the given time. */
    public void animationProgressTo(float to, long duration, final Callback callback) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current value, so a bar at 0.3 animated to 1.0 covers only the remaining
        // 0.7 of the width.
        animator = ValueAnimator.ofFloat(progress, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (callback != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                // A cancelled ValueAnimator still calls onAnimationEnd, so this flag keeps a
                // cancel from also being reported as a finish.
                private boolean cancelled;

                @Override
                public void onAnimationStart(Animator animation) {
                    callback.onAnimationStart();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                    callback.onAnimationCancel();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        callback.onAnimationFinish();
                    }
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Progress is a fraction of the width: a 400 px view at 0.25 fills 100 px; a width of zero
        // or less draws nothing.
        float width = getWidth() * progress;
        if (width <= 0) {
            return;
        }
        // The gradient spans the filled width, not the view's, so the end colour always sits at
        // the bar's tip.
        paint.setShader(new LinearGradient(0, 0, width, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, getHeight(), paint);
    }
}
