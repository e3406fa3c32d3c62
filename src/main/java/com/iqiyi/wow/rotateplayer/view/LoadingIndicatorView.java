/*
 * Draws a loading line that shrinks from full width toward the centre and repeats while the view
 * is visible. A repeating ValueAnimator writes 0 to 100 into progress, and onDraw turns that value
 * into equal insets from both sides. Visibility changes and window attach and detach start or
 * cancel the animator, and each of them puts progress back to 0.
 */
package com.iqiyi.wow.rotateplayer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.libraries.utils.SizeUtils;

public class LoadingIndicatorView extends View {
    int maxProgress = 100;

    int duration = 700;

    /**
     * The paint uses twice this value, so the stroke is 4dp wide.
     */
    int strokeSize = SizeUtils.dp2px(2.0F);

    float progress = 0;

    Paint paint;

    ValueAnimator animator;

    public LoadingIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public LoadingIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadingIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void reset() {
        progress = 0;
        super.destroyDrawingCache();
        // This goes through the override below, which also restarts the animator if it isn't
        // running.
        setVisibility(VISIBLE);
    }

    void init(Context context) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * strokeSize);

        // Keyframes are evenly spaced in time, so each fifth of the 700ms cycle covers one step: 0
        // to 40, then 40 to 50, 50 to 60, 60 to 70, and finally 70 to 100.
        animator = ValueAnimator.ofInt(0, 40, 50, 60, 70, 100);
        animator.setDuration(700);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        final LoadingIndicatorView view = this;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Frames that arrive while the view isn't visible leave progress and the drawing
                // untouched.
                if (view.getVisibility() == View.VISIBLE) {
                    view.progress = (int)(animator.getAnimatedValue());
                    // Schedules the redraw for the next display frame instead of drawing inside
                    // the animator callback.
                    view.postInvalidateOnAnimation();
                }
            }
        });
    }

    public void hide() {
        progress = 0;
        setVisibility(INVISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loop after a detach cancelled it, but only for a visible view that isn't
        // already animating.
        if (animator != null && getVisibility() == View.VISIBLE && !animator.isStarted()) animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        progress = 0;

        if (animator != null) animator.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float width = super.getWidth();

        // Example: with width 200 and progress 40, the offset is 80 and the line runs from 80 to
        // 120. At 50 the line has no length, and past 50 left exceeds right, which also reverses
        // the gradient's direction.
        float offset = progress * width / 100;

        float left = offset;
        float right = width - offset;

        // A new gradient is built each frame to span exactly the drawn segment, so both end
        // colours always sit at the ends of the current line.
        paint.setShader(new LinearGradient(left,0,right,0,Color.parseColor("#ff0aa6"), Color.parseColor("#0dfcff"), Shader.TileMode.MIRROR));
        canvas.drawLine(left, 0, right, 0, paint);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            progress = 0;
            invalidate();
            // The animator starts when shown and not already running; showing a view whose
            // animator is running just resets progress.
            if (!animator.isStarted()) animator.start();
        } else {
            // Any non-visible state, INVISIBLE or GONE, stops the loop.
            animator.cancel();
        }
        super.setVisibility(visibility);
    }
}
