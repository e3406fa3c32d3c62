/*
 * Draws a waveform bitmap stretched over the whole view and recolors a draggable window of it in
 * solid green. It reports the window's left edge as a fraction of the view width. onSizeChanged
 * sets the size that both drawing and hit testing use. onDraw clamps and paints the window, and
 * onTouchEvent drags it and calls the SelectListener. maskPosition is shared state: setMask and
 * dragging write it, and onDraw writes the clamped value back.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.shortvideo.R;
import org.velreren.android.corejar.log.CoreLog;

public class LineWaveSelectView extends View {
    static String TAG = "LineWaveSelectView";

    public interface SelectListener{
        void onTouchStart(float position);
        void onTouchMove(float position);
    }

    Rect srcRect;
    /**
     * Starts at 1×1 and is resized in onSizeChanged so the bitmap fills the whole view.
     */
    Rect dstRect = new Rect(0, 0, 1, 1);

    Bitmap bitmap;

    Paint paint;

    RectF maskRect = new RectF();

    int maskPosition = 0;
    float maskRatio = (float) 0.3;
    int maskColor;

    int touchStartX;
    /**
     * Starts at 1 rather than 0 so getTouchPosition never divides by zero before the first layout.
     */
    int viewWidth = 1;
    int viewHeight = 1;

    boolean isTouching = false;

    public LineWaveSelectView(Context context){
        this(context, null);
    }

    public LineWaveSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        maskColor = Color.parseColor("#23d41e");
        loadBitmap();
    }

    void loadBitmap(){
        int resId;
        resId = R.drawable.pub_line;
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    // mask start position and mask length as a ratio of the view width
    public void setMask(int curPos, float percentLen) {
        maskPosition = curPos;
        maskRatio = percentLen;
        postInvalidate();
    }

    /**
     * The comparisons are strict, so a touch exactly on either edge does not start a drag;
     * maskPosition here is the value last clamped by onDraw.
     */
    boolean isTouchInMask(int x) {
        if(x > maskPosition && x < maskPosition + maskRatio * viewWidth)
            return true;
        return false;
    }

    float getTouchPosition() {
        // maskRect holds the last drawn window, and postInvalidate only schedules a redraw, so
        // during a move this reports the previous frame's position; for example, a left edge of
        // 700 in a 1000 px view gives 0.7.
        float f = maskRect.left / viewWidth;
        CoreLog.debug(TAG, "getTouchPosition " + f);
        return f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int saveFlags = Canvas.ALL_SAVE_FLAG;
        // Drawing into a separate layer makes SRC_IN composite only against the bitmap drawn
        // below, not against whatever lies behind the view.
        int saveCount = canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), null, saveFlags);

        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        // With SRC_IN the green rectangle keeps only where the bitmap has pixels, so the window
        // recolors the waveform lines instead of covering them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int maskLenth = (int) (viewWidth * maskRatio);
        // ensure that it does not exceed the specified width
        int maskLeft = maskLenth + maskPosition > viewWidth ? viewWidth - maskLenth
                : maskPosition < 0 ? 0 : maskPosition;
        // Writing the clamped value back stops drags from accumulating past the edges. Example: a
        // width of 1000 and a ratio of 0.3 give a length of 300; position 800 becomes 700 because
        // 800 + 300 exceeds 1000, and position -50 becomes 0.
        maskPosition = maskLeft;
        CoreLog.debug(TAG, "onDraw, maskLength " + maskLenth + " maskLeft " + maskLeft);
        paint.setColor(maskColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(maskLenth);
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        maskRect.left = maskLeft;
        maskRect.top = 0f;
        maskRect.right = maskLeft + maskLenth;
        maskRect.bottom = viewHeight;

        canvas.drawRoundRect(maskRect, 0f, 0f, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        CoreLog.debug(TAG, "onSizeChanged w " + w + " h " + h);
        viewWidth = w;
        viewHeight = h;
        dstRect.right = viewWidth;
        dstRect.bottom = viewHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // ACTION_UP reports the final position through onTouchStart whether or not a drag
        // happened.
        if (event.getAction() == MotionEvent.ACTION_UP){
            Log.i(TAG, "onTouchEvent ACTION_UP");
            if (selectListener != null){
                selectListener.onTouchStart(getTouchPosition());
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i(TAG, "onTouchEvent ACTION_DOWN");
            int x = (int) event.getX();
            // A drag starts only when the press lands inside the window; isTouching then gates
            // every later move.
            isTouching = isTouchInMask(x);
            if (isTouching) {
                touchStartX = x;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE){
            if (isTouching){
                int curX = (int) event.getX();
                int moveX = curX - touchStartX;
                // The window moves by the change since the previous event, so going from 400 to
                // 430 shifts it 30 px; touchStartX is then reset so the same distance is not added
                // twice.
                maskPosition += moveX;
                touchStartX = (int) event.getX();
                postInvalidate();
                if (selectListener != null){
                    selectListener.onTouchMove(getTouchPosition());
                }
            }
        }
        Log.i(TAG, "onTouchEvent mMaskStartPosition " + maskPosition);
        // Returning true keeps the whole gesture on this view so that move and up events keep
        // arriving.
        return true;
    }

    SelectListener selectListener;
    public void setSelectListener(SelectListener selectListener){
        this.selectListener = selectListener;
    }

}
