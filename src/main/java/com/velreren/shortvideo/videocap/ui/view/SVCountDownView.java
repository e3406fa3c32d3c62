/*
 * Shows a 3, 2, 1 countdown one image at a time, then a done image, and calls a listener when it
 * ends. A java.util.Timer thread lowers countValue once a second. Every view update and the end
 * callback are posted to the main looper, and countValue is guarded by synchronizing on the view.
 * stopCountDown cancels a pending start and the timer, then hides the view; finishCountDown calls
 * it after the listener.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.shortvideo.R;
import org.velreren.android.corejar.log.CoreLog;

import java.util.Timer;
import java.util.TimerTask;

public class SVCountDownView extends AppCompatImageView {
    static String TAG = "CountDownView";
    static int INTERVAL_MS = 1000;

    CountDownListener listener;
    int countValue = 3;
    /**
     * Indexed by the count value: index 0 is the done image and indexes 1 to 3 are the digits.
     */
    int[] countImages = {R.drawable.sv_pub_count_down_done,
            R.drawable.sv_pub_count_down_1, R.drawable.sv_pub_count_down_2, R.drawable.sv_pub_count_down_3};
    boolean isCounting = false;
    Handler startHandler = new Handler(Looper.getMainLooper());
    Runnable startRunnable;

    public SVCountDownView(Context context){
        this(context, null);
    }

    public SVCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void startTimer() {
        CoreLog.debug(TAG, "startTimer");
        // A cancelled Timer and an already scheduled TimerTask cannot be reused, so both are
        // created afresh after stopTimer clears them; if the timer already exists, nothing is
        // scheduled again.
        if (countDownTask == null) {
            countDownTask = new CountDownTask();
        }
        if (timer == null) {
            timer = new Timer("TimerCountDown");
            // The first tick comes after one second, then one follows every second.
            timer.scheduleAtFixedRate(countDownTask, INTERVAL_MS, INTERVAL_MS);
        }
    }

    void stopTimer() {
        CoreLog.debug(TAG, "stopTimer");
        if (timer != null) {
            timer.cancel();
            timer = null;
            countDownTask = null;
        }
    }

    public interface CountDownListener {
        void onCountDownEnd();
    }

    void showCount(final int index) {
        CoreLog.debug(TAG, "updateView ", index);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SVCountDownView.this.setImageResource(countImages[index]);
                SVCountDownView.this.invalidate();
            }
        });
    }

    public void startCountDown(CountDownListener l) {
        CoreLog.debug(TAG, "startCountDown");
        startCountDownDelayed(l, 0);
    }

    /**
     * Everything in the runnable runs on the main thread after delayMs, and the listener is stored
     * only at that moment.
     */
    public void startCountDownDelayed(final CountDownListener l, int delayMs) {
        CoreLog.debug(TAG, "startCountDownDelayed, delayMs = " + delayMs);
        startRunnable = new Runnable() {
            @Override
            public void run() {
                listener = l;
                SVCountDownView.this.setVisibility(View.VISIBLE);
                synchronized (SVCountDownView.this) {
                    // Reset under the same lock that the timer thread uses to decrement.
                    countValue = 3;
                }
                isCounting = true;
                showCount(countValue);
                startTimer();
            }
        };
        startHandler.postDelayed(startRunnable, delayMs);
    }

    public boolean isCounting() {
        return isCounting;
    }

    public void stopCountDown() {
        CoreLog.debug(TAG, "stopCounDown");
        if (startRunnable != null) {
            startHandler.removeCallbacks(startRunnable);
            startRunnable = null;
        }
        stopTimer();
        setVisibility(View.INVISIBLE);
        listener = null;
        isCounting = false;
    }

    void finishCountDown() {
        CoreLog.debug(TAG, "stopCounDownNormally");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCountDownEnd();
                }
                // The listener runs before stopCountDown, which clears it.
                stopCountDown();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    Timer timer;
    CountDownTask countDownTask;

    class CountDownTask extends TimerTask {
        SVCountDownView view;

        CountDownTask() {
            view = SVCountDownView.this;
        }

        @Override
        public void run() {
            int value;
            synchronized (SVCountDownView.this) {
                // Timeline from the start: 3 shows at once, then 2, 1 and the done image at 1, 2
                // and 3 seconds; at 4 seconds the value is -1 and the countdown finishes.
                value = --countValue;
            }
            if (value < 0) {
                finishCountDown();
            } else {
                showCount(value);
            }
        }
    }
}
