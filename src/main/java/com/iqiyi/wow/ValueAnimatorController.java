/*
 * Controls an animation driven by a 0-to-1 float ValueAnimator with a decelerating interpolator,
 * and adds stop handling to the base controller.
 */
package com.iqiyi.wow;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.animation.DecelerateInterpolator;

import com.facebook.common.logging.FLog;

public class ValueAnimatorController extends AbstractAnimatedController {
    static final Class<?> TAG = ValueAnimatorController.class;

    /**
     * One animator for each controller, reused across runs; stopAnimation removes its listeners.
     */
    final ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);

    public static ValueAnimatorController create() {
        return new ValueAnimatorController(ControllerState.newInstance());
    }

    @SuppressLint("NewApi")
    public ValueAnimatorController(ControllerState stateInfo) {
        super(stateInfo);
        this.animator.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected Class<?> getLogTag() {
        return TAG;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void stopAnimation() {
        // When isAnimating reports false nothing happens, and the listeners stay attached.
        if (!isAnimating()) {
            return;
        }
        FLog.v(getLogTag(), "stopAnimation");
        // cancel runs before the listeners are removed, so they still receive its cancel and end
        // callbacks.
        this.animator.cancel();
        this.animator.removeAllUpdateListeners();
        this.animator.removeAllListeners();
    }
}
