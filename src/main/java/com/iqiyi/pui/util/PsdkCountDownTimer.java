/*
 * Counts down with Android's CountDownTimer, ignoring ticks, and passes only the end to a listener
 * that may be set at any time before it.
 */
package com.iqiyi.pui.util;

import android.os.CountDownTimer;

/**
 * A count-down that tells its listener when the time is up.
 */
public class PsdkCountDownTimer extends CountDownTimer {
    /**
     * Null until set; onFinish then does nothing.
     */
    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public PsdkCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    /**
     * Ticks are ignored, so countDownInterval has no visible effect here.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // A listener set or replaced while counting down is the one that hears the end.
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }
}
