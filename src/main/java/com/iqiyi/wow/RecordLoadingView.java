/*
 * Draws recording progress as a yellow bar over a translucent background, with a separator at the
 * end of each recorded segment, and drives the bar with a linear ValueAnimator. Positions are
 * pixels: currentValue is the bar's right edge, startValue is where the next animation begins,
 * thresholdValue marks shortestDuration, and viewWidth is the full length, captured when the
 * window gains focus. A segment runs from startAnimation to recordCut, while commitCurrentValue,
 * seekToInfo and reset move the bar without animating. LoadingCallback hears whether the bar
 * passes the threshold and whether the segment list is empty, and it hears once when the bar
 * reaches the end.
 */
package com.iqiyi.wow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.iqiyi.news.videorecord.R;
import com.iqiyi.news.videougc.common.bean.RecordLoadingInfo;

import java.util.List;

/**
 * 拍摄界面 进度条
 */

public class RecordLoadingView extends View {

    /**
     * Loading点回调
     */
    public interface LoadingCallback {
        /**
         * 超过最小点
         */
        void onThresholdChanged(boolean pass);

        /**
         * 是否为空
         */
        void onListEmptyChanged(boolean isEmpty);

        /**
         * 拍摄完成
         */
        void onLoadingFinished();
    }


    /**
     * Held by reference, so the caller's later additions or removals show in onDraw and
     * getRealPlayTime without another setList.
     */
    protected List<RecordLoadingInfo> recordInfos;

    /**
     * Wall-clock time of the last animation start, read by recordCut to measure the segment.
     */
    protected long startTime;
    protected boolean finished = false;
    /**
     * Length of the last segment scaled by the speed ratio, set in recordCut.
     */
    protected long cutPlayDuration;
    protected Paint progressPaint;
    protected Paint separatorPaint;
    /**
     * Stays 0 until onWindowFocusChanged runs, and startAnimation refuses to start while it is 0.
     */
    protected float viewWidth;

    /*
    最短时间阈值
     */
    protected long shortestDuration = 3000;
    /*
    最长的时间阈值
     */
    protected long longestDuration = 15000;

    protected LoadingCallback loadingCallback;
    /**
     * In pixels; overwritten from the XML attribute, whose default is also 4.
     */
    protected float separatorWidth = 4;
    protected ValueAnimator progressAnimator;
    protected float currentValue;
    protected float startValue;
    protected float thresholdValue;
    protected int speedLevel = 2;

    public RecordLoadingView(Context context) {
        this(context, null);
    }

    public RecordLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    protected void initPaints() {
        progressPaint = new Paint();
        progressPaint.setStrokeWidth(1);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#ffde3b"));
        progressPaint.setAntiAlias(true);

        separatorPaint = new Paint();
        separatorPaint.setStrokeWidth(1);
        separatorPaint.setStyle(Paint.Style.FILL);
        separatorPaint.setColor(0xFFFFFFFF);
        separatorPaint.setAntiAlias(true);

    }

    public void setDurations(long longest, long shortest) {
        // Invalid pairs are ignored and the previous values are kept; (90000, 5000) is accepted
        // while (5000, 5000) is not. thresholdValue is recomputed only on the next window-focus
        // change.
        if (longest >0 && shortest >0 && longest > shortest) {
            this.longestDuration = longest;
            this.shortestDuration = shortest;
        }
    }

    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        readStyleAttributes(context, attrs, defStyleAttr);
        initPaints();
    }

    public boolean seekToInfo(RecordLoadingInfo info) {
        // A null info rewinds to 0; otherwise the bar shows that segment's end, which also becomes
        // the next animation's starting point.
        currentValue = info != null ? info.endValue : 0;
        startValue = currentValue;
        finished = false;
        notifyListState();
        notifyProgress();
        invalidate();
        return false;
    }

    /**
     * 开始动画
     */
    public boolean startAnimation(boolean isRecord) {
        /*
        如果进度条动画没准备，就直接返回
         */
        if (progressAnimator == null || viewWidth == 0) {
            return false;
        }
        /*
        如果进度条已经完成，直接返回。
         */
        if (finished) {
            // A finished bar returns true; every other outcome, including a successful start,
            // returns false.
            return true;
        }
        /*
        如果动画已经开始，跳过。
         */
        if (progressAnimator.isStarted()) {
            return false;
        }
        /*
        如果动画没有设值
         */
        if (progressAnimator.getValues() == null) {
            return false;
        }
        // The bar animates from startValue to the right edge over the recording time still
        // allowed, so its speed follows the remaining time.
        progressAnimator.setDuration(getLeastDuration());
        progressAnimator.setFloatValues(startValue, viewWidth);
        progressAnimator.start();
        startTime = System.currentTimeMillis();
        return false;
    }


    public void initAnimator() {
        if (progressAnimator != null) {
            return;
        }
        // Created once; later calls keep the existing animator and its listeners.
        progressAnimator = new ValueAnimator();
        progressAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentValue = (float) animation.getAnimatedValue();
                checkFinished();
                invalidate();
            }
        });
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setFloatValues(0, viewWidth);
        progressAnimator.setDuration(getLeastDuration());
    }

    /**
     * 将xml中配置的选项读出
     */
    protected void readStyleAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RecordLoadingView);
        // getDimension converts the attribute to pixels for the display.
        separatorWidth = typedArray.getDimension(R.styleable.RecordLoadingView_internal_witdh, 4);
        typedArray.recycle();
    }

    /**
     * 检查是否已经完成
     */
    protected void checkFinished() {
        // Fires once: finished blocks repeats until seekToInfo, reset or commitCurrentValue clears
        // it.
        if (viewWidth == currentValue && viewWidth != 0 && loadingCallback != null && !finished) {
            loadingCallback.onLoadingFinished();
            finished = true;
        }
    }

    /*
     * 重新更新状态，根据当前的Entity
     */
    public void refreshState() {
        notifyProgress();
        notifyListState();
    }

    /*
     * 检查进度状况
     */
    protected void notifyProgress() {
        if (loadingCallback != null) {
            // Strictly greater, so a bar exactly on the threshold reports false; before the first
            // focus change thresholdValue is 0 and any progress reports true.
            loadingCallback.onThresholdChanged(currentValue > thresholdValue);
        }
    }

    /**
     * 检查是否为空
     */
    protected void notifyListState() {
        // Nothing is reported while no list has been set.
        if (loadingCallback != null && recordInfos != null) {
            loadingCallback.onListEmptyChanged(recordInfos.size() == 0);
        }
    }

    public void commitCurrentValue() {
        notifyListState();
        notifyProgress();
        // The committed value becomes the next animation's start, and a bar at full width counts
        // as finished, so startAnimation will not restart it.
        startValue = currentValue;
        finished = currentValue == viewWidth;
    }

    public float getCurrentValue() {
        return currentValue;
    }


    /**
     * 获取最短的
     */
    protected long getLeastDuration() {
        // Remaining time is longestDuration minus the summed segment times, divided by the current
        // speed ratio. Example: 15000 with 6000 ms recorded at a ratio of 1.5 gives 6000. That is
        // used if positive and below longestDuration divided by the level-4 ratio; otherwise
        // longestDuration divided by the current ratio is used.
        long realLastTime = (long) ((longestDuration - getRealPlayTime()) / SpeedRatios.getSpeedRatio(speedLevel));
        if (realLastTime > 0 && realLastTime < longestDuration / SpeedRatios.getSpeedRatio(4)) {
            return realLastTime;
        }
        return (long) (longestDuration / SpeedRatios.getSpeedRatio(speedLevel));
    }

    public long getOnCutPlayDuration() {
        return cutPlayDuration;
    }

    public long getRealPlayTime() {
        long duration = 0;
        if (recordInfos != null) {
            for (RecordLoadingInfo info : recordInfos
                    ) {
                duration += info.realSpeedTime;
            }
        }
        return duration;
    }

    public boolean isFinished() {
        return finished;
    }

    public void recordCut() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // Elapsed wall time since startAnimation times the speed ratio, so 2000 ms at a ratio of 2
        // gives 4000; startValue then holds the bar where it stopped so the next segment continues
        // from there.
        cutPlayDuration = (long) ((System.currentTimeMillis() - startTime)
                * SpeedRatios.getSpeedRatio(speedLevel));
        startValue = currentValue;
        notifyListState();
        notifyProgress();
    }

    public void reset() {
        currentValue = 0;
        startValue = 0;
        // After the reset the callbacks report the list state and that the threshold is not
        // passed, since 0 is never greater than thresholdValue.
        finished = false;
        notifyListState();
        notifyProgress();
        invalidate();
    }

    /**
     * 取消进度条动画
     */
    public void cancelAnimator() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order is translucent background, then the fill from 0 to currentValue, then a
        // separator starting at each segment's endValue, drawn over the fill.
        canvas.drawColor(Color.parseColor("#33000000"));
        canvas.drawRect(0, 0, currentValue, canvas.getHeight(), progressPaint);
        float preEntity = thresholdValue;
        if (recordInfos != null) {
            for (int i = 0; i < recordInfos.size(); i++
                    ) {
                RecordLoadingInfo info = recordInfos.get(i);
                canvas.drawRect(info.endValue, 0, info.endValue + separatorWidth,
                        canvas.getHeight(), separatorPaint);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // getWidth is 0 before layout, so the width is read here rather than in the constructor.
        viewWidth = getWidth();
        if (longestDuration > 0 && shortestDuration > 0 && longestDuration > shortestDuration) {
            // Example: width 1080 with shortest 3000 and longest 15000 gives a threshold of 216
            // px.
            thresholdValue = viewWidth * shortestDuration / longestDuration;
        }
        initAnimator();
    }

    public void setCurrentValue(float currentValue) {
        // Sets only the field, with no redraw or callbacks until commitCurrentValue or invalidate.
        this.currentValue = currentValue;
    }

    public void setList(List<RecordLoadingInfo> infos) {
        recordInfos = infos;
    }

    public void setOnLoadingCallBack(LoadingCallback callback) {
        this.loadingCallback = callback;
    }

    public void setSpeedLevel(int level) {
        speedLevel = level;
    }
}
