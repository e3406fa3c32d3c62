package com.iqiyi.wow;

import android.os.CountDownTimer;

/**
 * How long the sign-in waits for the phone number prefetch: when the time is up, the listener
 * hears onTimeout.
 */
public class PrefetchTimer extends CountDownTimer {
    private TimerListener listener;

    public PrefetchTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void setTimerListener(TimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onTimeout();
        }
    }

    public interface TimerListener {
        void onTimeout();
    }
}
