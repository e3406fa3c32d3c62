/*
 * Draws a recording progress bar that redraws itself every frame, because both draw paths end by
 * calling invalidate. setCurrentState starts and pauses recording. Elapsed time is measured
 * between frames and converted to pixels with a scale computed once from the measured width and
 * mMaxTime. The default and longer styles stack completed segments with optional dividers, a
 * minimum-time marker and a blinking cursor. The shorter style shrinks a bar inward from both ends
 * as time passes. Both paths fire onMinReached and onMaxReached at most once until reset re-arms
 * them.
 */
package com.android.share.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.share.camera.R;
import com.iqiyi.plug.ppq.common.toolbox.LogUtils;

import java.util.LinkedList;

public class ProgressView extends View {

    public static interface ProgressCallback {
        public void onMinReached();

        public void onMaxReached();
    }

    public static enum ProgressState {
        START,
        PAUSE;

        static ProgressState[] ALL_STATES = { START, PAUSE };
    };

    public static enum ProgressStyle {
        DEFAULT_PROGRESS, LONGER_PROGRESS, SHORTER_PROGRESS;

        static ProgressStyle[] ALL_STYLES = { DEFAULT_PROGRESS, LONGER_PROGRESS, SHORTER_PROGRESS };
    }

    public static String TAG = "ProgressView";
    /**
     * The blink cursor toggles visibility at this period while recording is paused.
     */
    static int BLINK_INTERVAL_MS = 500;
    public static float ONE_SECOND_MS = 1f * 1000;
    public static float THREE_SECONDS_MS = 3f * 1000;
    public static float THIRTY_SECONDS_MS = 30f * 1000;
    public static float TEN_MINUTES_MS = 600f * 1000;
    public static float MAX_RECORD_TIME_MS = 600f * 1000;

    Context mContext;
    Paint mBgPaint = new Paint();
    Paint mBKPaint = new Paint();
    /**
     * Width in pixels of the divider after each stored segment, and of the minimum-time marker.
     */
    float mDivideWidth = 4.f;
    Paint mPEPaint = new Paint();
    Paint mENPaint = new Paint();
    /**
     * Width in pixels of the blink cursor.
     */
    float mPEWidth = 6.f;
    /**
     * Widths in pixels of completed segments in recording order, each truncated to an int when
     * stored.
     */
    LinkedList<Integer> segments = new LinkedList<Integer>();
    ProgressState mCurrentState = ProgressState.PAUSE;
    ProgressStyle mStyle = ProgressStyle.DEFAULT_PROGRESS;
    /**
     * Milliseconds represented by the full measured width; defaults to 18.4 s.
     */
    float mMaxTime = 18.4f * 1000;
    float mTimeMin = 3f * 1000;
    boolean mPEVisible = true;
    /**
     * Pixel width of the segment now being recorded; pauseSegment moves it into segments and
     * zeroes it.
     */
    float mCurrentProgress = 0;
    float mMoveWidth = 0f;
    long mPETimeStamp = 0;
    /**
     * Armed at start; cleared once onMinReached has been delivered to a non-null callback.
     */
    boolean mSendMinCallback = true;
    /**
     * Set once onMaxReached has been delivered, so a bar held past the end reports only once.
     */
    boolean mSendMaxCallback;
    long mRecordTime;
    ProgressCallback mProgressCallback;
    boolean mBkVisible = false;
    boolean mMinVisible = true;
    /** 闪动块是否绘制 */
    boolean mPEEnabled;
    long lastDrawTime;// 最近一次屏幕显示当前进度时间
    /** default,容器默认颜色值 */
    int mDfColor;
    /** bg,记录完成部分的背景颜色 */
    int mBGColor;
    /** break,分段分隔部分颜色 */
    int mBKColor;
    /** blink,闪动块颜色 */
    int mPEColor;
    /** end,最后未完成部分颜色 */
    int mENColor;
    /** 当前已录制时长，毫秒为单位 */
    float mPressTime;
    long mStartTime;
    /** 宽度与时间的缩放比例 */
    float mScale = 0;
    /** 开始后的第一次绘制标记 */
    boolean mIsRecording = true;

    public ProgressView(Context context) {
        super(context);
        initView(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    void pauseSegment() {
        // A zero-width segment is not stored, so pausing right after starting adds no empty entry
        // or divider.
        if (mCurrentProgress != 0) {
            segments.add((int) mCurrentProgress);
        }
        mCurrentState = ProgressState.PAUSE;
        mCurrentProgress = 0;
    }

    void initView(Context context) {
        loadColors(context);
        mContext = context;
    }

    void drawRecording(Canvas canvas) {
        // When paused, this style draws nothing but keeps the redraw loop running.
        if (mCurrentState != ProgressState.START) {
            invalidate();
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The first frame after startRecording adds no time, because lastDrawTime still holds the
        // frame before the pause.
        if (mIsRecording) {
            mIsRecording = false;
        } else {
            mPressTime += (currentTime - lastDrawTime);
            LogUtils.d(TAG, "mPressTime=" + mPressTime);
        }
        // 获取 scale
        if (mScale == 0) {
            // For example, a 1080 px width and 18400 ms give about 0.0587 px per ms.
            mScale = getMeasuredWidth() / mMaxTime;
        }
        // Elapsed time is split evenly between the two end blocks. With width 1080, max 18400 and
        // 9200 ms pressed, the left block covers 0–270, the middle 270–810 and the right 810–1080.
        float leftGap, redGap;
        leftGap = (mMaxTime - mPressTime);
        redGap = mPressTime;

        float preEnd = 0;

        // 最左侧块
        canvas.drawRect(preEnd, 0, mScale * (redGap / 2 + preEnd), getMeasuredHeight(), mENPaint);
        preEnd = preEnd + mPressTime * mScale / 2;

        // 中间背景
        canvas.drawRect(preEnd, 0, mScale * leftGap + preEnd, getMeasuredHeight(), mBgPaint);
        preEnd = preEnd + leftGap * mScale;

        // 最右侧块
        canvas.drawRect(preEnd, 0, mScale * mMaxTime, getMeasuredHeight(), mENPaint);

        // The flag is cleared only when a callback is set, so a callback attached later still
        // receives the event.
        if (mPressTime >= mTimeMin && mSendMinCallback) {
            if (mProgressCallback != null) {
                mProgressCallback.onMinReached();
                mSendMinCallback = false;
            }
        }

        if (mPressTime >= mMaxTime) {
            if (mProgressCallback != null && !mSendMaxCallback) {
                mProgressCallback.onMaxReached();
                mSendMaxCallback = true;
            }
        }
        lastDrawTime = System.currentTimeMillis();
        // Requesting another frame here keeps time accumulating while recording.
        invalidate();
    }

    /** 设置是否绘制最小时间块 */
    public void setMinVisible(boolean visible) {
        mMinVisible = visible;
    }

    /** 仅在默认样式下可切换样式，切换成功返回 true */
    public boolean setProgressStyle(ProgressStyle style) {
        // Selecting the longer style changes the background even when the switch is refused.
        if (style == ProgressStyle.LONGER_PROGRESS) {
            setBackgroundColor(mDfColor);
        }
        if (mStyle == ProgressStyle.DEFAULT_PROGRESS) {
            mStyle = style;
            return true;
        }
        return false;
    }

    //普通进度条绘制
    void drawProgress(Canvas canvas) {
        long currentTime = System.currentTimeMillis();
        int progress = 0;
        if (!segments.isEmpty()) {
            // Each completed segment is drawn back to back, followed by a divider when dividers
            // are enabled. progress ends at the total pixel width used.
            for (Integer segment : segments) {
                canvas.drawRect(progress, 0, progress + segment, getMeasuredHeight(), mBgPaint);
                progress = progress + segment;
                if (mBkVisible) {
                    canvas.drawRect(progress, 0, progress + mDivideWidth, getMeasuredHeight(), mBKPaint);
                    progress += mDivideWidth;
                }
            }
        }
        // 获取 scale
        if (mScale == 0) {
            mScale = getMeasuredWidth() / mMaxTime;
        }
        //绘制最小时间块
        if (mMinVisible) {
            // The minimum marker is drawn only until the recorded width reaches it. With scale
            // 0.0587 and a 3000 ms minimum, it sits at about 176 px.
            if (progress + mCurrentProgress <= mTimeMin * mScale) {
                canvas.drawRect(mTimeMin * mScale, 0, mTimeMin * mScale + mDivideWidth, getMeasuredHeight(), mBKPaint);
            }
        }
        if (mCurrentState == ProgressState.START) {
            if (mIsRecording) {
                mIsRecording = false;
            } else {
                // The elapsed milliseconds since the previous frame are converted to pixels with
                // the cached scale.
                mCurrentProgress += (currentTime - lastDrawTime) * mScale;
            }
            // 当前段进度
            if (mCurrentProgress + progress <= getMeasuredWidth()) {
                canvas.drawRect(progress, 0, progress + mCurrentProgress, getMeasuredHeight(), mBgPaint);
            } else {
                canvas.drawRect(progress, 0, getMeasuredWidth(), getMeasuredHeight(), mBgPaint);
                if (mProgressCallback != null && !mSendMaxCallback) {
                    mProgressCallback.onMaxReached();
                    mSendMaxCallback = true;
                }
            }
            if (progress + mCurrentProgress >= mTimeMin * mScale && mSendMinCallback) {
                if (mProgressCallback != null) {
                    mProgressCallback.onMinReached();
                    mSendMinCallback = false;
                }
            }
        }
        // Holds the pixel width of stored segments and dividers, not milliseconds. Only this style
        // updates it.
        mRecordTime = progress;

        // 闪动块
        // 间隔一段时间之后重新设定时间戳来绘制下一段
        if (mPETimeStamp == 0 || (currentTime - mPETimeStamp >= BLINK_INTERVAL_MS)) {
            // 交换显示情况
            mPEVisible = !mPEVisible;
            // 记录最后绘制时间
            mPETimeStamp = System.currentTimeMillis();
        }

        // 录制中闪动块始终显示
        if (mCurrentState == ProgressState.START) {
            mPEVisible = true;
        }
        if (mPEEnabled) {
            if (mPEVisible) {
                if (mCurrentState == ProgressState.START) {
                    // While recording, the cursor trails the end of the current segment; otherwise
                    // it sits after the last stored segment.
                    canvas.drawRect(progress + mCurrentProgress, 0, progress + mPEWidth + mCurrentProgress, getMeasuredHeight(), mPEPaint);
                } else {
                    canvas.drawRect(progress, 0, progress + mPEWidth, getMeasuredHeight(), mPEPaint);
                }
            }
        }
        lastDrawTime = System.currentTimeMillis();
        // 定时刷新
        invalidate();
    }

    /**
     * mScale is left untouched. The next startRecording skips one frame of
     * time.
     */
    public void reset() {
        // Also re-arms both callbacks, so a new recording can report minimum and maximum again.
        segments.clear();
        mCurrentState = ProgressState.PAUSE;
        mSendMinCallback = true;
        mRecordTime = 0;
        mCurrentProgress = 0;
        mPressTime = 0;
        mSendMaxCallback = false;
    }

    /** 删除最后一段进度 */
    public void removeLastSegment() {
        if (this.segments.size() == 0) {
            return;
        }
        // Only stored segments are removed; the segment in progress and mRecordTime stay until the
        // next drawProgress frame.
        this.segments.remove(this.segments.size() - 1);
    }

    /** 显示进度条 */
    public void show() {
        if (getVisibility() == View.INVISIBLE || getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
    }

    /** 隐藏进度条 */
    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 切换进度条的可见性
     */
    public void toggleVisibility() {
        boolean isVideoHide = getVisibility() == View.INVISIBLE || getVisibility() == View.GONE;
        if (isVideoHide) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    /** 获得最小进度和起点的边距，以像素为单位 */
    public int getMinMarginLeft() {
        // Returns 0 before the first frame, while mScale is still zero.
        return (int) (mTimeMin * mScale);
    }

    /** 获得录制进度位置 */
    public long getRecordTime() {
        // The value is in pixels and reflects the last drawProgress frame.
        return mRecordTime;
    }

    /** 获得最大时间值，毫秒为单位 */
    public int getTimeMax() {
        return (int) mMaxTime;
    }

    /** 获得最小的录制时间时间值，毫秒为单位 */
    public int getTimeMin() {
        return (int) mTimeMin;
    }

    void loadColors(Context context) {
        // Each colour is resolved once here. Only the background paint can be changed later,
        // through setProgressColor.
        mDfColor = context.getResources().getColor(R.color.ppq_capture_progress_df);
        // 设置容器颜色
        mBGColor = context.getResources().getColor(R.color.ppq_capture_progress_bg);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(mBGColor);
        // 设置boundary颜色
        mBKColor = context.getResources().getColor(R.color.ppq_capture_progress_break);
        mBKPaint.setStyle(Paint.Style.FILL);
        mBKPaint.setColor(mBKColor);
        // 设置闪动块颜色
        mPEColor = context.getResources().getColor(R.color.ppq_capture_progress_blink);
        mPEPaint.setStyle(Paint.Style.FILL);
        mPEPaint.setColor(mPEColor);
        // 最后未完成部分颜色
        mENColor = context.getResources().getColor(R.color.ppq_capture_progress_end);
        mENPaint.setStyle(Paint.Style.FILL);
        mENPaint.setColor(mENColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The default and longer styles share drawProgress; only the shorter style uses
        // drawRecording.
        if (mStyle == ProgressStyle.LONGER_PROGRESS) {
            drawProgress(canvas);
        } else if (mStyle != ProgressStyle.SHORTER_PROGRESS) {
            drawProgress(canvas);
        } else {
            drawRecording(canvas);
        }
    }

    public void setBlink(boolean enable) {
        mPEEnabled = enable;
    }

    public void setCurrentState(ProgressState state) {
        // Only a real change of state acts, so a repeated START or PAUSE call is ignored.
        if (state == ProgressState.PAUSE && mCurrentState == ProgressState.START) {
            pauseSegment();
        } else if (state == ProgressState.START && mCurrentState == ProgressState.PAUSE) {
            startRecording();
        }
    }

    public void setDivide(boolean enable) {
        mBkVisible = enable;
    }

    public void setMaxProgress(float progress) {
        // Changes the pixel scale only if called before the first frame, because the scale is
        // cached once computed.
        mMaxTime = progress;
    }

    public void setProgressCallBack(ProgressCallback callback) {
        mProgressCallback = callback;
    }

    public void setProgressColor(int colorId) {
        // colorId is a colour resource id resolved through the stored context; only completed and
        // current progress use this paint.
        mBGColor = mContext.getResources().getColor(colorId);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(mBGColor);
    }

    void startRecording() {
        // Setting the flag makes the next frame skip the time gap since the last draw.
        mIsRecording = true;
        mCurrentState = ProgressState.START;
    }

    public void setTimeMin(float mintime) {
        // In milliseconds; it moves both the minimum marker and the point where onMinReached
        // fires.
        mTimeMin = mintime;
    }

}
