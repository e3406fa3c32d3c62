/*
 * Draws a trim bar for picking a start and end time within a video. Two handle bitmaps bound a
 * crop area, and touches drag either handle between the crop edges. init loads the scaled handle
 * bitmaps and lays out the track, handles and crop rectangles from the screen width. setRange must
 * then supply the times and the duration, because the time-to-pixel conversion divides by duration
 * and reads cropRect. During a drag the handle is clamped so at least minCropMs stays between the
 * handles, and the listener gets the new edge as a percent of the crop width.
 */
package com.velreren.shortvideo.videocap.localvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import org.velreren.android.corejar.debug.CoreLog;

public class RangeSelectBar extends View implements View.OnTouchListener {
    static String TAG = "RangeSelectBar";
    /**
     * Message code that SeekHandler watches for; startSeek posts it and stopSeek removes it.
     */
    static int MSG_SEEK = 257;
    //%
    static int PERCENT_MAX = 100;
    int bitmapHeight;
    int screenWidth;
    Context context;
    Paint borderPaint;
    Paint leftMaskPaint;
    Paint rightMaskPaint;
    Bitmap leftBitmap;
    Bitmap rightBitmap;
    Rect cropRect;
    Rect leftHandleRect;
    Rect rightHandleRect;
    Rect trackRect;
    Rect selectedRect;
    Rect leftMaskRect;
    Rect rightMaskRect;
    /**
     * 视频真实长度，剪切范围宽度与真实时间的换算单位，ms
     */
    long duration;
    long lastSeekTime;
    /**
     * Current handle times in ms. setRange sets them to startTime and endTime, and drags rewrite
     * them. Each handle's clamp in onTouch reads the other handle's time.
     */
    long leftTime;
    long rightTime;
    long startTime;
    long endTime;
    /**
     * Smallest allowed selection in ms; getMinCropDistance turns it into pixels.
     */
    int minCropMs = 3030;
    float minCropDistance;

    /**
     * Static, so it is shared by every RangeSelectBar. It is true from touch-down until
     * SeekHandler clears it or the touch ends.
     */
    static boolean isScrolling;
    SeekHandler seekHandler;
    RangeChangeListener rangeChangeListener;

    boolean isDragging = false;
    boolean isDraggingLeft = false;
    boolean isDraggingRight = false;

    static int EDGE_PADDING = 10;

    public RangeSelectBar(Context context) {
        super(context);
        init(context);
    }

    public RangeSelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RangeSelectBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * 将时间转换成实际的像素
     */
    float timeToX(long time) {

        // With duration 10000 ms and cropRect from 50 to 250, time 2500 gives 2500 / 10000 × 200 =
        // 50, plus 50, so x = 100.
        return durationToWidth(time) + cropRect.left;
    }


    /**
     * 将像素位置转换成时间
     */
    long xToTime(float x) {
        // This is the inverse of timeToX. On the same 50 to 250 crop, x = 150 is 50 percent, so
        // the result is 10000 × 50 / 100 = 5000 ms; an x outside the crop is clamped first.
        return (long) ((duration * xToPercent(x)) / 100);
    }

    /**
     * Reuses an existing Rect so repeated layouts allocate nothing. Callers must keep the returned
     * value, because a null rect is replaced with a new one.
     */
    Rect updateRect(Rect rect, int leftPosition, int topPosition, int rightPosition, int bottomPosition) {

        if (rect == null) {
            rect = new Rect(leftPosition, topPosition, rightPosition, bottomPosition);
        } else {
            rect.left = leftPosition;
            rect.top = topPosition;
            rect.right = rightPosition;
            rect.bottom = bottomPosition;
        }
        return rect;
    }

    void layoutRects() {


        // The track spans the screen width minus horizontal padding, and its bottom is the left
        // bitmap's height.
        trackRect = updateRect(trackRect, getPaddingLeft(), getPaddingTop(), screenWidth - getPaddingRight(), leftBitmap.getHeight());

        // Each handle sits at its end of the track and is as wide as its bitmap. cropRect is the
        // gap between them, the width that maps onto the full duration.
        leftHandleRect = updateRect(leftHandleRect, getPaddingLeft(), getPaddingTop(), trackRect.left + leftBitmap.getWidth(), leftBitmap.getHeight());

        rightHandleRect = updateRect(rightHandleRect, trackRect.right - rightBitmap.getWidth(), getPaddingTop(), trackRect.right, rightBitmap.getHeight());

        cropRect = updateRect(cropRect, leftHandleRect.right, trackRect.top, rightHandleRect.left, trackRect.bottom);

        // selectedRect reaches 5 dp past each handle's inner edge, and updateSelectedRect keeps
        // that same offset while dragging.
        selectedRect = updateRect(selectedRect, leftHandleRect.right - SVDisplayUtils.dip2px(context, 5.0F), leftHandleRect.top, rightHandleRect.left + SVDisplayUtils.dip2px(context, 5.0F), rightHandleRect.bottom);


    }


    /**
     * 设置拖动条的范围
     *
     * @param startPosition 选择对象的起始点位置 ，ms
     * @param endPosition   选择对象的结束点位置 ，ms
     * @param videoDuration 视频播放长度 ，ms
     * @param padding       剪切范围的宽度
     */
    public void setRange(final long startPosition, final long endPosition, final long videoDuration, int padding) {

        startTime = startPosition;
        endTime = endPosition;
        rightTime = endTime;
        leftTime = startTime;
        duration = videoDuration;

        // padding sets the crop width from the left handle's current inner edge, capped at the
        // right handle. cropRect is updated before the timeToX calls below because that conversion
        // reads it.
        int newRight = leftHandleRect.right + padding;
        if (newRight > rightHandleRect.left) {
            newRight = rightHandleRect.left;
        }
        cropRect = updateRect(cropRect, leftHandleRect.right, trackRect.top, newRight, trackRect.bottom);

        // The left handle is placed so its right edge lands on the start time, and the right
        // handle so its left edge lands on the end time; the right handle reuses the left handle's
        // width.
        int left = (int) timeToX(startPosition);
        int newLeft = left - leftHandleRect.width();
        int right = (int) timeToX(endPosition);
        int newRignt = right + leftHandleRect.width();


        leftHandleRect = updateRect(leftHandleRect, newLeft, leftHandleRect.top, left, leftHandleRect.bottom);

        rightHandleRect = updateRect(rightHandleRect, right, rightHandleRect.top, newRignt, rightHandleRect.bottom);
        updateSelectedRect();
        // Recomputed here because it depends on the new crop width and duration.
        minCropDistance = getMinCropDistance();
        this.invalidate();
    }

    void init(Context context) {
        this.context = context;

        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#ffffff"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(SVDisplayUtils.dip2px(this.context, 5.0F));

        leftMaskPaint = new Paint();
        leftMaskPaint.setColor(Color.parseColor("#01000000"));
        rightMaskPaint = new Paint();
        rightMaskPaint.setColor(Color.parseColor("#01000000"));
        leftMaskRect = new Rect();
        rightMaskRect = new Rect();

        // The track is sized from the screen width, not this view's measured width, and the handle
        // bitmaps are scaled to 85 dp tall.
        screenWidth = SVDisplayUtils.getScreenWidth(this.context);
        bitmapHeight = SVDisplayUtils.dip2px(this.context, 85.0F);
        loadBitmaps();
        layoutRects();
        setOnTouchListener(this);
        // The no-argument Handler binds to the thread running init, normally the UI thread.
        seekHandler = new SeekHandler();
    }


    boolean isOnLeftHandle(float x, float y) {

        int left = leftHandleRect.left;
        int right = leftHandleRect.right;
        int top = leftHandleRect.top;
        int bottom = leftHandleRect.bottom;
        // The touch target extends 20 dp to each side of the left handle but not vertically, while
        // the right handle uses 10 dp. onTouch tests the left handle first, so overlapping targets
        // go to it.
        int paddingHorizontal = SVDisplayUtils.dip2px(context, 20.0F);
        if ((x >= (left - paddingHorizontal)) && (x < (right + paddingHorizontal)) && (y > top) && (y < bottom)) {
            return true;
        }
        return false;
    }


    /**
     * 将约束位置转换成相对于实际剪切范围的百分比
     */
    float xToPercent(float x) {
        if (x < cropRect.left) {
            x = cropRect.left;
        } else if (x > cropRect.right) {
            x = cropRect.right;
        }
        // The result runs from 0 to 100; for example, x = 300 on a 50 to 250 crop clamps to 250
        // and gives 100.
        return (x - cropRect.left) * 100 / cropRect.width();
    }

    void loadBitmaps() {
        int height = bitmapHeight;

        Bitmap leftSource = BitmapFactory.decodeResource(getResources(), R.drawable.sv_range_select_bar_left);
        // Keeps the source aspect ratio with integer math: a 30 by 120 source scaled to 255 px
        // tall becomes 30 × 255 / 120 = 63 px wide.
        int width = leftSource.getWidth() * height / leftSource.getHeight();

        leftBitmap = Bitmap.createScaledBitmap(leftSource, width, height, true);

        Bitmap rightSource = BitmapFactory.decodeResource(getResources(), R.drawable.sv_range_select_bar_right);
        width = rightSource.getWidth() * height / rightSource.getHeight();

        rightBitmap = Bitmap.createScaledBitmap(rightSource, width, height, true);
    }


    boolean isOnRightHandle(float x, float y) {

        int left = rightHandleRect.left;
        int top = rightHandleRect.top;
        int right = rightHandleRect.right;
        int bottom = rightHandleRect.bottom;
        int paddingHorizontal = SVDisplayUtils.dip2px(context, 10.0F);
        if ((x > (left - paddingHorizontal)) && (x <= (right + paddingHorizontal)) && (y > top) && (y < bottom)) {
            return true;
        }

        return false;
    }


    float durationToWidth(float time) {
        if (time < 0) {
            time = 0;
        } else if (time > duration) {
            time = duration;
        }
        // time is clamped to the range 0 to duration first, so for a positive duration the width
        // stays between 0 and cropRect.width().
        float v = (time / duration) * cropRect.width();
        CoreLog.log(TAG, "move crop width: " + v);
        return v;
    }

    /**
     * 防抖
     */
    void startSeek() {
        isScrolling = true;
        // Moves that arrive within 100 ms of touch-down are swallowed in onTouch until SeekHandler
        // clears isScrolling.
        seekHandler.sendEmptyMessageDelayed(MSG_SEEK, 100);
    }

    void stopSeek() {
        isScrolling = false;
        // Removing the pending message on release keeps an old message from clearing the flag that
        // the next touch-down sets.
        seekHandler.removeMessages(MSG_SEEK);
    }

    void moveHandle(float x) {
        setHandlePosition(x);
        updateSelectedRect();

    }

    void updateSelectedRect() {
        selectedRect.left = leftHandleRect.right - SVDisplayUtils.dip2px(context, 5.0F);
        selectedRect.right = rightHandleRect.left + SVDisplayUtils.dip2px(context, 5.0F);
    }

    void setHandlePosition(float x) {
        // A dragged left handle puts its right edge at x, and a dragged right handle puts its left
        // edge at x, matching setRange, so the selection is always bounded by the handles' inner
        // edges.
        if (isDraggingLeft) {
            int width = leftHandleRect.width();
            leftHandleRect.left = (int) x - width;
            leftHandleRect.right = (int) x;

        } else {
            int width = rightHandleRect.width();
            rightHandleRect.left = (int) x;
            rightHandleRect.right = rightHandleRect.left + width;
        }
    }

    /**
     * 拖动条最小的拖动距离
     */
    int getMinCropDistance() {
        // With a 200 px crop, a 3030 ms minimum and a 10000 ms duration, this gives 200 × 3030 /
        // 10000 = 60.6, truncated to 60 px.
        return (int) ((float) (cropRect.width() * minCropMs) / duration);
    }

    /**
     * 获取剪切范围的宽度
     */
    public int getShowRectWidth() {

        return cropRect.width();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order matters: the border goes first, then the masks outside the handles, then the
        // handle bitmaps on top.
        canvas.drawRect(selectedRect, borderPaint);

        // The masks cover from the screen's left edge to the left handle and from the right handle
        // to the screen width, which is everything outside the selection.
        leftMaskRect.left = 0;
        leftMaskRect.top = trackRect.top;
        leftMaskRect.right = leftHandleRect.left;
        leftMaskRect.bottom = trackRect.bottom;
        canvas.drawRect(leftMaskRect, leftMaskPaint);

        rightMaskRect.left = rightHandleRect.right;
        rightMaskRect.left = rightHandleRect.right;
        rightMaskRect.top = trackRect.top;
        rightMaskRect.right = SVDisplayUtils.getScreenWidth(context);
        rightMaskRect.bottom = trackRect.bottom;
        canvas.drawRect(rightMaskRect, rightMaskPaint);


        int rightStart = rightHandleRect.left;
        canvas.drawBitmap(leftBitmap, leftHandleRect.left, leftHandleRect.top, null);
        canvas.drawBitmap(rightBitmap, rightStart, rightHandleRect.top, null);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        if (action == MotionEvent.ACTION_DOWN) {
            if (isOnLeftHandle(x, y)) {
                isDragging = true;
                isDraggingLeft = true;
                isDraggingRight = false;
                startSeek();
                return true;
            } else if (isOnRightHandle(x, y)) {
                isDragging = true;
                isDraggingLeft = false;
                isDraggingRight = true;
                startSeek();
                return true;
            }

        } else if (action == MotionEvent.ACTION_MOVE) {
            // Swallowed while the 100 ms wait after touch-down is running.
            if (isScrolling) {
                return true;
            }
            if (isDragging) {
                if (isDraggingLeft) {
                    // The left handle is capped at the right handle's x minus minCropDistance,
                    // then floored at cropRect.left. With rightX 100, minCropDistance 60 and
                    // cropRect.left 50, the cap gives 40 and the floor, applied last, gives 50.
                    float rightX = timeToX(rightTime);
                    CoreLog.logArgs(TAG, "rightEdge: ", rightX);
                    if (x > rightX) {
                        x = rightX;
                    }
                    if (x > rightX - minCropDistance) {
                        x = rightX - minCropDistance;
                    }
                    if (x < cropRect.left) {
                        x = cropRect.left;
                    }
                } else if (isDraggingRight) {
                    // Mirrors the left case: the right handle is floored at the left handle's x
                    // plus minCropDistance, then capped at cropRect.right, which is applied last.
                    float leftX = timeToX(leftTime);
                    CoreLog.logArgs(TAG, "leftEdge: ", leftX);
                    if (x < leftX) {
                        x = leftX;
                    }
                    if (x < leftX + minCropDistance) {
                        x = leftX + minCropDistance;
                    }
                    if (x > cropRect.right) {
                        x = cropRect.right;
                    }
                }
                CoreLog.logArgs(TAG, "action move x: ", x);
                moveHandle(x);
                // leftTime and rightTime are updated only inside this listener check. The listener
                // receives a 0 to 100 percentage, not milliseconds.
                if (rangeChangeListener != null) {
                    if (isDraggingLeft) {
                        leftTime = xToTime(x);
                        rangeChangeListener.onLeftChanged(xToPercent(x));
                    } else if (isDraggingRight) {
                        rightTime = xToTime(x);
                        rangeChangeListener.onRightChanged(xToPercent(x));
                    }
                }
                invalidate();

                return true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Release or cancel reports onDragEnd whether or not a handle was being dragged. The
            // left and right flags stay as they are until the next touch-down sets them.
            if (rangeChangeListener != null) {
                rangeChangeListener.onDragEnd();
            }
            stopSeek();
            isDragging = false;
            invalidate();
            return true;

        }
        // Touches that start off both handles return false, so onTouch does not claim that
        // gesture.
        invalidate();
        return false;
    }


    /**
     * 左右拖动的时间监听器
     */
    public interface RangeChangeListener {

        /**
         * Arguments are percentages of the crop width, from 0 to 100.
         */
        void onLeftChanged(float leftPosition);

        void onRightChanged(float rightPosition);

        void onDragEnd();


    }

    public void setRangeChangeListener(RangeChangeListener rangeChangeListener) {
        this.rangeChangeListener = rangeChangeListener;
    }

    /**
     * 对seek操作进行防抖
     */
    private
    static class SeekHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SEEK) {
                // Only clears the static flag and carries no position, so the next ACTION_MOVE
                // uses the finger's current x.
                isScrolling = false;
            }
            super.handleMessage(msg);
        }
    }
}
