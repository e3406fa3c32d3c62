/*
 * Draws a vertical strip of "#" and A–Z, with each letter getting an equal share of the height.
 * Touches are turned into a letter index. The listener hears about each new letter, and the
 * touched letter is drawn larger and bold until the finger lifts.
 */
package org.velreren.video.page.localsite.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.baselib.utils.ui.UIUtils;

/**
 * 字母索引侧边栏
 */

public class SideBar extends View {
    static String[] LETTERS = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    Paint paint = new Paint();
    /**
     * Index of the highlighted letter, or -1 when none is touched.
     */
    int touchIndex = -1;
    OnTouchingLetterChangedListener listener;
    static int TEXT_COLOR = 0xFF0BBE06;

    int normalTextSize;
    int selectedTextSize;

    public SideBar(Context context) {
        super(context);
        normalTextSize = UIUtils.dip2px(context, 11.0f);
        selectedTextSize = UIUtils.dip2px(context, 25.0f);
        initPaint();
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalTextSize = UIUtils.dip2px(context, 11.0f);
        selectedTextSize = UIUtils.dip2px(context, 25.0f);
        initPaint();
    }

    void initPaint() {
        paint.setColor(TEXT_COLOR);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setAntiAlias(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Maps the touch height onto the 27 letters. For example, with a height of 540 and y =
        // 100, 100 / 540 × 27 ≈ 5.0, which gives index 5, "E".
        final int poy = (int) ((event.getY() / getHeight()) * LETTERS.length);
        int index = poy;
        // Lifting the finger resets the highlight to -1 and redraws it. Touches on the same letter
        // or outside the range return early, so the listener fires only when the letter changes.
        if (action == MotionEvent.ACTION_UP) {
            index = -1;
        } else {
            if (touchIndex == index || index < 0 || index >= LETTERS.length) {
                return true;
            }
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        touchIndex = index;
        invalidate();
        // Every touch event is consumed, so it never reaches views behind the bar.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int length = LETTERS.length;
        int shownHeight = getHeight();
        int shownWidth = getWidth();
        // Letter i sits on a baseline at (i + 1) × singleHeight. For example, a height of 540
        // gives 20 per letter, so "#" is at 20 and "Z" is at 540.
        float singleHeight = (float) shownHeight / length;

        float sumHeight = 0;
        for (int i = 0; i < length; i++) {
            // 设置文字的字号
            if (i == touchIndex) {
                paint.setFakeBoldText(true);
                paint.setTextSize(selectedTextSize);
            } else {
                paint.setFakeBoldText(false);
                paint.setTextSize(normalTextSize);
            }
            // Centres each letter across the width, measured at the text size in use for that
            // letter.
            float startWidth = (shownWidth - paint.measureText(LETTERS[i])) / 2;

            sumHeight += singleHeight;
            canvas.drawText(LETTERS[i], startWidth, sumHeight, paint);
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }

}
