/*
 * A SeekBar that can run vertically. A styled attribute picks the mode. In vertical mode the
 * drawing is rotated, size callbacks get width and height swapped, and touches set progress from
 * the vertical finger position. In horizontal mode every override falls through to the stock
 * SeekBar behavior. The mode is read once, during construction.
 */
package com.velreren.shortvideo.videocap.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.velreren.shortvideo.R;

@SuppressLint("AppCompatCustomView")
public class VHSeekBar extends SeekBar {

    /**
     * Holds an Orientation value. The one-argument constructor passes null attrs, so nothing is
     * read and this keeps its default of 0, which matches VerticalSeekBarType.
     */
    int type;

    public enum Orientation {

        VerticalSeekBarType(0),
        HorizontalNormalType(1);

        static Orientation values[] = {VerticalSeekBarType, HorizontalNormalType};

        public int value;

        private Orientation(int value) {
            this.value = value;
        }
    }

    public VHSeekBar(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public VHSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public VHSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VHSeekBar);
            // With no VHSeekBarType attribute in the layout, this falls back to horizontal (1).
            type = a.getInt(R.styleable.VHSeekBar_VHSeekBarType, Orientation.HorizontalNormalType.value);
            // Returns the TypedArray to the framework. It must come after the last read from it.
            a.recycle();
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        if (type == Orientation.VerticalSeekBarType.value) {
            // After rotating by -90 the x axis points up the screen. Translating by -getHeight()
            // moves the track back into view, with its start at the bottom, matching the touch
            // formula below.
            canvas.rotate(-90);
            canvas.translate(-getHeight(), 0);
        }

        super.onDraw(canvas);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (type == Orientation.VerticalSeekBarType.value) {
            // Swapping width and height makes the superclass lay its track out along the view's
            // height, as the rotated drawing expects.
            super.onSizeChanged(h, w, oldh, oldw);
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass always sees the event first. In vertical mode its progress is then
        // overwritten below.
        super.onTouchEvent(event);

        if (type == Orientation.VerticalSeekBarType.value) {
            if (!isEnabled()) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Inverts y so the top gives max and the bottom gives 0. For example, max 100,
                    // height 400 and y 100 give 100 - (int)(10000 / 400) = 75. Touches outside the
                    // view give values beyond the range, which ProgressBar clamps.
                    int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                    setProgress(progress);
                    // Re-runs the size callback with the current size, which the override swaps
                    // again, so the superclass recomputes its layout after the progress change.
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    break;
            }
        }

        // Every event is reported as consumed, except in vertical mode while disabled.
        return true;
    }

}
