/*
 * A progress bar, inflated from a layout, that shows position as a whole-number percentage with
 * the secondary progress one point ahead. updateProgress does nothing while shouldRefreshProgress
 * is false, but applyProgress and setProgressValue always set the bar. Only applyProgress makes
 * the view visible, and only when the flag is true.
 */
package com.iqiyi.creation.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.iqiyi.mp.R;

public class GestureProgressView extends RelativeLayout {
    ProgressBar progressBar;

    public GestureProgressView(Context context) {
        super(context);
        initView(context);
    }

    public GestureProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GestureProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.mp_gesture_progress_view_layout, this, true);
        progressBar = (ProgressBar) findViewById(R.id.gesture_progress_bar);
    }

    public void updateProgress(long currentPosition, long totalDuration) {
        if (!shouldRefreshProgress) {
            return;
        }
        applyProgress(currentPosition, totalDuration);
    }

    public void setComplete() {
        progressBar.setProgress(100);
    }

    public void applyProgress(long currentPosition, long totalDuration) {
        // Example: 4500 of 15000 gives 30.0, so progress 30 and secondary 31. The int cast
        // truncates, so 4999 of 15000 still gives 33. A zero totalDuration gives NaN or infinity
        // in float, which cast to 0 or Integer.MAX_VALUE.
        float progressValue = (float) currentPosition / totalDuration * 100f;
        int value = (int) progressValue;
        if (shouldRefreshProgress) {
            setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(value);
        progressBar.setSecondaryProgress(value + 1);
    }

    public void setProgressValue(int value) {
        progressBar.setProgress(value);
        progressBar.setSecondaryProgress(value + 1);
    }

    public void resetProgress() {
        progressBar.setProgress(0);
    }

    static int defaultDuration = 15 * 1000;
    Context context;

    public void setShouldRefreshProgress(boolean shouldRefreshProgress) {
        this.shouldRefreshProgress = shouldRefreshProgress;
    }

    /**
     * Defaults to true, so updates go through until setShouldRefreshProgress(false) is called.
     */
    boolean shouldRefreshProgress = true;
}
