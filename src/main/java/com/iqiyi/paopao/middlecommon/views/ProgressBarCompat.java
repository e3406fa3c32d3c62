/*
 * Extends ProgressBar with setProgressAnimated, which either jumps to a value or animates the bar
 * from its current progress to the target over 500 ms. The animation sets a rounded intermediate
 * progress on each frame, and the end listener writes the exact target. Detaching from the window
 * clears any running animation.
 */
package com.iqiyi.paopao.middlecommon.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import org.velreren.android.corejar.debug.DebugLog;

public class ProgressBarCompat extends ProgressBar {
    static String tag="ProgressBarCompat";
    public ProgressBarCompat(Context context) {
        super(context);
    }

    public ProgressBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgressAnimated(final int progress, boolean animated) {
        DebugLog.log(tag,"invoke updateProgress progress =",progress,"animate =",animated);
        // Returning early when the value is unchanged avoids starting a sweep that goes nowhere.
        if (progress == getProgress())
            return;
        if(animated) {
            ProgressAnimation animation = new ProgressAnimation(this, getProgress(), progress);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(Animation animation) {
                    // Sets the exact target at the end, whatever value the last frame computed.
                    setProgress(progress);
                }
            });
            animation.setDuration(500);
            startAnimation(animation);
        }else{
            setProgress(progress);
        }
    }

    public class ProgressAnimation extends Animation {
        ProgressBar target;
        int fromProgress;
        int toProgress;

        public ProgressAnimation(ProgressBar target, int fromProgress, int toProgress) {
            this.target=target;
            this.fromProgress=fromProgress;
            this.toProgress=toProgress;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear interpolation rounded half up: from 20 to 70 at time 0.31 gives 35.5, which
            // is stored as 36.
            float val=fromProgress+(toProgress-fromProgress)*interpolatedTime;
            target.setProgress((int)(val+.5));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation, so it no longer updates progress once the bar leaves the window.
        clearAnimation();
    }
}
