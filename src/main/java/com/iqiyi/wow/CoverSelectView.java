/*
 * Draws a fixed-width white frame over a horizontal strip of frames and dims the strip on either
 * side of it, so the user can pick a cover position by dragging the frame or by a tap passed to
 * moveToTouch. configure must run first: it sets the frame size and the strip bound [0,
 * frameWidth*frameAmount] that every later clamp uses. Dragging, taps and
 * setSelectStartPositionByTime all move selectStart, keep selectEnd at selectStart plus
 * selectWidth, and redraw. Positions reach the listener as a fraction from getPercent: during a
 * drag through onSelectDragging, and on release or tap through onSelectChanged.
 */
package com.iqiyi.wow;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视频选择封面选择框
 */
public class CoverSelectView extends View {

    static final String TAG = "ajg";

    /**
     * Receives the selection as a fraction in [0, 1] of the frame's free travel.
     */
    public interface  CoverSelectChangeListener{

        void onSelectChanged(float pos);

        void onSelectDragging(float pos);

    }

    CoverSelectChangeListener listener;

    /**
     * Set only by an ACTION_DOWN inside the frame; ACTION_MOVE repositions the frame only while it
     * is true.
     */
    boolean isDragging = false;
    float touchDownX;

    int viewWidth;
    int viewHeight;
    /**
     * Left edge of the frame in view pixels; selectEnd is kept at selectStart + selectWidth.
     */
    int selectStart;
    int selectEnd;
    int minBound;
    int maxBound;
    int selectWidth;
    int frameColor = Color.parseColor("#ffffff");
    int maskColor = Color.parseColor("#66000000");
    Paint framePaint;
    Paint maskPaint;

    /**
     * Thickness in pixels of each of the four frame edges drawn in onDraw.
     */
    int borderWidth = 4;

    /**
     * Used by setSelectStartPositionByTime to turn a time into a position, in the same unit as the
     * time passed there.
     */
    long totalDuration;

    public CoverSelectView(Context context) {
        super(context);
        initPaints();
    }

    public CoverSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CoverSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    @TargetApi(21)
    public CoverSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    void initPaints(){
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setColor(frameColor);
        framePaint.setStyle(Paint.Style.FILL);

        maskPaint = new Paint();
        maskPaint.setColor(maskColor);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 在视频设置的时候调一下就可以了
     * @param frameWidth 选择框宽度
     * @param frameHeight 选择框高度
     * @param frameAmount 选择框数量
     * @param screenWidth 整个屏幕的宽
     */

    public void configure(int frameWidth, int frameHeight, int frameAmount, int screenWidth, long totalDuration){
        // Example: configure(100, 60, 8, ...) gives a frame 100 wide and a strip bound of 800, so
        // the frame can start anywhere from 0 to 700.
        selectWidth = frameWidth;
        viewHeight = frameHeight;
        minBound = 0;
        maxBound = frameWidth*frameAmount;
        selectStart = 0;
        selectEnd = selectStart+selectWidth;
        this.totalDuration = totalDuration;
    }

    /**
     * 拖动selectView到一个动作发生点
     * @param event 触摸事件
     */
    public void moveToTouch(MotionEvent event){
        if (event == null) return;
        float downX = event.getX();
        // Taps outside the strip are ignored and produce no callback.
        if (downX<minBound||downX>maxBound){
            return;
        }
        int finalX = (int) downX;
        // The tap becomes the frame's left edge, clamped so the frame never runs past the strip
        // end; with bound 800 and width 100, a tap at 750 puts the frame at 700.
        if (downX>maxBound-selectWidth){
            finalX = maxBound-selectWidth;
        }
        setSelectStartPosition(finalX);
        if (listener!=null){
            listener.onSelectChanged(getPercent());
        }
    }

    float getPercent(){
        // Divides by the free travel maxBound - selectWidth; with a single frame that travel is
        // zero, so the percent is forced to 0. Example: start 350 with travel 700 gives 0.5. The
        // clamp keeps out-of-range starts within [0, 1].
        float percent = maxBound==selectWidth ? 0 : (float)selectStart/(float) (maxBound-selectWidth);
        if (percent<0){
            percent=0;
        } else if (percent>=1){
            percent=1;
        }
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The four rects are the top, left, right and bottom edges; the side edges span only
        // between the top and bottom bars, so corners are not painted twice.
        canvas.drawRect(selectStart,0,selectStart+selectWidth, borderWidth, framePaint);
        canvas.drawRect(selectStart,borderWidth, selectStart+borderWidth, viewHeight-borderWidth, framePaint);
        canvas.drawRect(selectStart+selectWidth-borderWidth, borderWidth, selectStart+selectWidth, viewHeight-borderWidth, framePaint);
        canvas.drawRect(selectStart, viewHeight - borderWidth, selectStart+selectWidth, viewHeight, framePaint);
        // Dims the strip to the left of the frame; because configure sets minBound to 0, the right
        // edge selectStart - minBound equals selectStart.
        if (selectStart>minBound) {
            canvas.drawRect(minBound - 0, 0, selectStart - minBound, viewHeight, maskPaint);//左侧
        }
        // Dims from the frame's right edge to the strip end.
        if (selectEnd<maxBound){
            canvas.drawRect(selectStart+selectWidth, 0, maxBound, viewHeight, maskPaint);//右侧
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the measured width; drawing uses the bounds from configure.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                touchDownX = x;
                // Only a press strictly inside the frame starts a drag; returning false otherwise
                // means the rest of that gesture is not delivered to this view.
                if (x>selectStart && x<selectEnd){
                    isDragging = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isDragging){
                    // The frame's left edge tracks the finger x directly, clamped at both ends;
                    // with bound 800 and width 100, a finger at 720 gives 820 >= 800, so the frame
                    // sits at 700.
                    if (event.getX()<=minBound){
                        selectEnd = selectWidth;
                        selectStart = minBound;
                    } else if (event.getX()+selectWidth>=maxBound){
                        selectStart = maxBound-selectWidth;
                        selectEnd = maxBound;
                    } else {
                        selectStart = (int) event.getX();
                        selectEnd = selectStart+selectWidth;
                    }
                    invalidate();
                }
                // Reported on every ACTION_MOVE that reaches the view, using the current position.
                if (listener!=null) listener.onSelectDragging(getPercent());
                return true;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    isDragging = false;
                    // The final position is reported only when a drag was in progress.
                    if (listener!=null) listener.onSelectChanged(getPercent());
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // A cancelled drag ends without a callback and leaves the frame where the last
                    // move put it.
                    isDragging = false;
                    return true;
                }
                break;
            default:
                return false;
        }
        // Reached by UP or CANCEL with no drag active: clears the flag and leaves the event
        // unconsumed.
        isDragging = false;
        return false;
    }

    public void setCoverSelectChangeListener(CoverSelectChangeListener listener) {
        this.listener = listener;
    }

    /**
     * No clamping here, so the caller must pass a start within [minBound, maxBound - selectWidth].
     * The listener is not notified.
     */
    public void setSelectStartPosition(int selectStart) {
        this.selectStart = selectStart;
        selectEnd = this.selectStart + selectWidth;
        invalidate();
    }

    /**
     * 设置选择时间位置，用于外部传入一个开始时间，并且选择起始框
     * @param timePosition 开始时间
     */
    public void setSelectStartPositionByTime(long timePosition) {
        // Zero or negative times and times past totalDuration are ignored, which also rules out
        // dividing by a zero duration. Example: 5000 of 10000 with travel 700 gives selectStart
        // 350. The listener is not notified.
        if (timePosition>0&&timePosition<=totalDuration){
            float percent = 1.0f*timePosition/ (float) totalDuration;
            selectStart = (int)(percent*(maxBound - selectWidth));
            selectEnd = selectStart + selectWidth;
            invalidate();
        }
    }
}
