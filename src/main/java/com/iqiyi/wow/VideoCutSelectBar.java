/*
 * Draws a range selector over the thumbnail strip: two handle bitmaps, a highlighted top and
 * bottom border between them, and a dim mask outside. configure must run before drawing or touch
 * handling. It sets the height, the minimum selection width, the handle bitmaps and the starting
 * and limiting x positions. Dragging near a handle moves startX or endX within minX, maxX and the
 * minimum width, reporting each move through onSelectionChanged and the release through
 * onSelectionFinished. Positions are view pixels; the owner converts them to time.
 */
package com.iqiyi.wow;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.news.videougc.R;

public class VideoCutSelectBar extends View {

    int highlightColor = Color.parseColor("#ffde3b");
    /**
     * Thickness of the top and bottom border strips; the owner adds it twice to the thumbnail
     * height to size this bar.
     */
    public static int BORDER_WIDTH = 4;

    public interface RangeChangeListener {
        void onSelectionChanged(int start, int end);
        void onSelectionFinished(int start, int end, boolean immediately);
    }

    public VideoCutSelectBar(Context context) {
        super(context);
        initPaints();
    }

    public VideoCutSelectBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VideoCutSelectBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoCutSelectBar(Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initPaints();
    }

    int viewWidth;
    int viewHeight;
    /**
     * Pixel width matching the minimum cut time; the handles are never pushed closer than this.
     */
    int minSelectionWidth;
    int startX;
    int endX;
    /**
     * Outer limits for startX and endX, fixed to their configured starting positions.
     */
    int minX;
    int maxX;

    Paint selectedPaint;
    Paint maskPaint;

    int leftIconWidth;
    int rightIconWidth;
    int leftPadding;
    int rightPadding;

    Bitmap leftBitmap;
    Bitmap rightBitmap;

    float touchX;
    boolean draggingStart = false;
    boolean draggingEnd = false;

    RangeChangeListener listener;

    void initPaints() {
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        selectedPaint.setColor(highlightColor);
        selectedPaint.setStyle(Paint.Style.FILL);

        maskPaint = new Paint();
        maskPaint.setColor(0x66000000);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Example: a 3000 ms minimum cut time, 3000 ms segments and 131 px items give a minimum width
     * of 131 px. If the duration reaches the maximum cut time, endX is the screen width minus the
     * right padding and right icon width; otherwise it is startX plus the full strip width.
     */
    public void configure(int height,
                          int itemWidth,
                          int segmentDuration,
                          long duration,
                          int segmentCount,
                          int lastItemWidth,
                          int leftIconWidth,
                          int rightIconWidth,
                          int leftMargin,
                          int rightMargin) {
        this.leftIconWidth = leftIconWidth;
        this.rightIconWidth = rightIconWidth;
        this.leftPadding = leftMargin;
        this.rightPadding = rightMargin;

        viewHeight = height;

        // 最小宽度为最短剪辑时长对应的实际宽度
        minSelectionWidth = (int) (UGCConfig.getMinCutTime() * 1.0f / segmentDuration * 1.0f * itemWidth);

        Bitmap leftBmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.vc_video_cut_select_left_icon);
        Bitmap rightBmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.vc_video_cut_select_right_icon);

        // Each handle bitmap is icon width by view height, with the decoded icon centred in it; a
        // failed decode leaves it transparent.
        leftBitmap = Bitmap.createBitmap(this.leftIconWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(leftBitmap);
        if (null != leftBmp) {
            canvas.drawBitmap(leftBmp, (this.leftIconWidth - leftBmp.getWidth()) / 2, (viewHeight - leftBmp.getHeight()) / 2, selectedPaint);
        }

        rightBitmap = Bitmap.createBitmap(this.rightIconWidth, viewHeight, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(rightBitmap);
        if (null != rightBmp) {
            canvas.drawBitmap(rightBmp, (this.rightIconWidth - rightBmp.getWidth()) / 2, (viewHeight - rightBmp.getHeight()) / 2, selectedPaint);
        }

        startX = this.leftIconWidth + this.leftPadding;

        if (duration >= UGCConfig.getMaxCutTime()) {
            endX = ScreenUtils.getScreenWidth() - rightPadding - this.rightIconWidth;
        } else {
            startX = this.leftIconWidth + this.leftPadding;
            endX = startX + (segmentCount - 1) * itemWidth + lastItemWidth;
        }

        minX = startX;
        maxX = endX;
    }

    public int getEndIndex() {
        return endX;
    }

    public int getStartIndex() {
        return startX;
    }

    /**
     * The left handle is drawn just left of startX and the right handle just right of endX, so the
     * selected span lies between them; the mask covers everything outside both handles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (null != leftBitmap && !leftBitmap.isRecycled()) {
            canvas.drawBitmap(leftBitmap, startX - leftIconWidth, 0, selectedPaint);
        }
        if (null != rightBitmap && !rightBitmap.isRecycled()) {
            canvas.drawBitmap(rightBitmap, endX, 0, selectedPaint);
        }
        canvas.drawRect(startX, 0, endX, BORDER_WIDTH, selectedPaint);
        canvas.drawRect(startX, viewHeight - BORDER_WIDTH, endX, viewHeight, selectedPaint);
        canvas.drawRect(0, 0, startX - leftIconWidth, viewHeight, maskPaint);
        canvas.drawRect(endX + rightIconWidth, 0, viewWidth, viewHeight, maskPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width kept for the right mask, which reaches the view's edge.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A press starts a drag only within 30 px of a handle's centre; otherwise false is
            // returned and the rest of the gesture is not delivered here. The start handle is
            // checked first, so it wins when both centres are in range.
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();

                // 只有按在左右图标中心附近 30px 以内才开始拖动
                if (touchX > (startX - leftIconWidth / 2) - 30 && touchX < (startX - leftIconWidth / 2) + 30) {
                    draggingStart = true;
                } else if (touchX > (endX + rightIconWidth / 2) - 30 && touchX < (endX + rightIconWidth / 2) + 30) {
                    draggingEnd = true;
                } else {
                    return false;
                }

                return true;
            case MotionEvent.ACTION_MOVE:
                // Example for the start handle: with endX 600 and a 131 px minimum, a finger at
                // 500 sets startX to 469; a finger left of minX stops at minX.
                if (draggingStart) {
                    if (endX - (int)event.getX() < minSelectionWidth) {
                        startX = endX - minSelectionWidth;
                    } else if (event.getX() <= minX) {
                        startX = minX;
                    } else {
                        startX = (int) event.getX();
                    }

                    invalidate();
                } else if (draggingEnd) {
                    if ((int)event.getX() - startX < minSelectionWidth) {
                        endX = startX + minSelectionWidth;
                    } else if (event.getX() >= maxX) {
                        endX = maxX;
                    } else {
                        endX = (int) event.getX();
                    }

                    invalidate();
                }

                if(listener != null) {
                    listener.onSelectionChanged(startX, endX);
                }

                return true;
            // Ending a drag clears the flags and reports the release with immediately set to true.
            // A release without a drag falls into the cancel case, finds no drag there either, and
            // returns false.
            case MotionEvent.ACTION_UP:
                if (draggingStart || draggingEnd) {
                    draggingStart = false;
                    draggingEnd = false;

                    if(listener != null) {
                        listener.onSelectionFinished(startX, endX, true);
                    }

                    return true;
                }
            // Cancel clears the drag without reporting a finished selection.
            case MotionEvent.ACTION_CANCEL:
                if (draggingStart || draggingEnd) {
                    draggingStart = false;
                    draggingEnd = false;

                    return true;
                }

                break;
            default:
                return false;
        }

        draggingStart = false;
        draggingEnd = false;

        return false;
    }

    public void setRangeChangeListener(RangeChangeListener listener) {
        this.listener = listener;
    }
}
