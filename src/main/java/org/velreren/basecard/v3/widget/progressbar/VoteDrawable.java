/*
 * Draws a vote option's bar as a rounded rectangle whose width is the bounds' width times the
 * clamped vote share times an animated fraction. The setters store the share, colour and side and
 * ask for a redraw. start runs a 600 ms animator that takes the fraction from 0 to 1, and draw
 * reads both values each frame. Until start is called the fraction stays 1, so the full share
 * shows at once.
 */
package org.velreren.basecard.v3.widget.progressbar;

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

/**
 * The bar of a vote option: the share of votes as a part of the width, growing from nothing to
 * the share when it starts. An option of type 1 grows from the right edge, the others from the
 * left.
 */
public class VoteDrawable extends Drawable implements Animatable {

    static final long DURATION = 600L;
    static final int TYPE_RIGHT = 1;

    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF mRect = new RectF();
    float mVoteProgress;
    float mShown = 1f;
    int mVoteType;
    ValueAnimator mAnimator;

    public VoteDrawable() {
        mPaint.setColor(Color.parseColor("#FF23B43C"));
    }

    public void setVoteProgress(float progress) {
        // Clamps to 0..1, so 1.3 draws a full bar and -0.2 draws nothing.
        mVoteProgress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    /** A colour such as "#ff6600"; one that doesn't parse leaves the colour as it was. */
    public void setProgressColor(String color) {
        try {
            mPaint.setColor(Color.parseColor(color));
            invalidateSelf();
        } catch (IllegalArgumentException | NullPointerException e) {
            // keeps the colour
        }
    }

    public void setVoteType(int type) {
        mVoteType = type;
        invalidateSelf();
    }

    @Override
    public void start() {
        // A second start while running is ignored, so the bar doesn't jump back to empty.
        if (isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShown = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        mAnimator.start();
    }

    @Override
    public void stop() {
        if (mAnimator != null) {
            // end() takes the animator to its final value of 1, so the bar is left at its full
            // share rather than half grown.
            mAnimator.end();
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
        // For example, bounds 300 px wide, a share of 0.4 and a fraction of 0.5 give a bar 60 px
        // wide.
        float width = bounds.width() * mVoteProgress * mShown;
        // Nothing is drawn for a zero share or on the animation's first frame.
        if (width <= 0) {
            return;
        }
        if (mVoteType == TYPE_RIGHT) {
            mRect.set(bounds.right - width, bounds.top, bounds.right, bounds.bottom);
        } else {
            mRect.set(bounds.left, bounds.top, bounds.left + width, bounds.bottom);
        }
        // A radius of half the height gives the bar round ends.
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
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
        // Translucent because the anti-aliased round ends and the unfilled rest of the bounds
        // leave see-through pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
