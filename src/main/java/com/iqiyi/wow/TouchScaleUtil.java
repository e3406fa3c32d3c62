/*
 * Gives a view a press effect: it grows to 1.16 times its size while touched and shrinks back on
 * release or cancel, each step a 100 ms animation of scaleX and scaleY.
 */
package com.iqiyi.wow;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

public class TouchScaleUtil {

    public static void addScaleTouchEffect(final View target) {
        if (target == null) return;
        // Replaces any touch listener the view already had.
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    ObjectAnimator.ofFloat(target, "scaleX", new float[]{1, 1.16F}).setDuration(100).start();
                    ObjectAnimator.ofFloat(target,"scaleY", new float[] {1, 1.16F}).setDuration(100).start();
                } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ObjectAnimator.ofFloat(target, "scaleX", new float[]{1.16F, 1}).setDuration(100).start();
                    ObjectAnimator.ofFloat(target,"scaleY", new float[] {1.16F, 1}).setDuration(100).start();
                } else {
                    return false;
                }
                // Returning false leaves every event unconsumed, so the view's own touch handling,
                // such as clicks, still runs.
                return false;
            }
        });
    }
}
