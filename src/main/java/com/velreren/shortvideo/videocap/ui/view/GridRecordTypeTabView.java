/*
 * Draws a two-entry mode selector on a translucent rounded panel and reports the entry a release
 * lands on. The initial selection comes from the GridRecordType attribute, or is the rotate code 0
 * without attributes, and it also picks the indicator image. onDraw passes the shared font metrics
 * to drawHorizontalTabs or drawVerticalTabs, which space the titles in equal gaps and colour the
 * selected one. onTouchEvent turns the release position along the matching axis into a clamped
 * index, redraws and notifies the listener.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.shortvideo.R;

/**
 * Two mode tabs. They are laid out in a row in normal orientation and stacked vertically
 * otherwise. The layout and the touch axis are both fixed by orientation.
 */
public class GridRecordTypeTabView extends View {

    static int DEFAULT_HEIGHT = 70;
    static int DEFAULT_TEXT_SIZE = 14;
    static int MARGIN = 4;
    static int SPACING = 6;
    static int PADDING = 5;
    static int OFFSET = 17;

    /**
     * code values double as tab indexes, 0 for the first title and 1 for the second, so
     * selectedIndex and orientation are compared with them directly.
     */
    public enum GridRecordTypeMode{
        gridRecordRotateType(0),
        gridRecordNormalType(1);

        public int code;

        GridRecordTypeMode(int x){
            code = x;
        }
    }

    Paint bgPaint;
    Paint textPaint;
    String[] tabTitles = {"旋转模式", "普通模式"};
    /**
     * Both default to the rotate code 0, so a view built without attributes starts on the first
     * tab with the vertical layout.
     */
    int selectedIndex = GridRecordTypeMode.gridRecordRotateType.code;
    int orientation = GridRecordTypeMode.gridRecordRotateType.code;

    public interface OnRecordTypeSelectListener {
        void onTabSelected(int index);
    }

    OnRecordTypeSelectListener listener;
    Bitmap indicatorBitmap;
    BitmapDrawable  indicatorDrawable;

    public GridRecordTypeTabView(Context context) {
        super(context);

        init(context, null);
    }

    public GridRecordTypeTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public GridRecordTypeTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    float dpToPx(float dp){
        Resources r = getContext().getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, r.getDisplayMetrics());
    }

    /**
     * Full line height from the top metric to the bottom metric, used as the height of each line
     * in the vertical layout; a null paint gives 0.
     */
    float getFontHeight(Paint paint){
        if (null == paint) {
            return 0;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * Changes only selectedIndex; orientation and the indicator image keep their values from
     * construction, and the listener is not called.
     */
    public void reset(){
        selectedIndex = 0;
        invalidate();
    }

    void init(Context context, AttributeSet attrs){
        if(attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GridRecordTypeTabView);
            selectedIndex = typedArray.getInt(R.styleable.GridRecordTypeTabView_GridRecordType,GridRecordTypeMode.gridRecordRotateType.code);
            // orientation is assigned only from the initial selection, so the layout and the
            // touch axis stay fixed while selectedIndex changes.
            orientation = selectedIndex;
            typedArray.recycle();
        }

        bgPaint = new Paint();
        bgPaint.setARGB(178, 0,0,0);
        bgPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setARGB(255 ,255,255,255);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(DEFAULT_TEXT_SIZE));

        // The image is chosen once from the initial selection and is not swapped when the
        // selection changes later.
        indicatorBitmap = selectedIndex == GridRecordTypeMode.gridRecordRotateType.code ? BitmapFactory.decodeResource(getResources(), R.drawable.ic_record_tab_rotate_select) :BitmapFactory.decodeResource(getResources(), R.drawable.ic_record_tab_nomal_select);
        if(indicatorBitmap != null && Build.VERSION.SDK_INT >= 4)
            indicatorDrawable = new BitmapDrawable(getResources(),indicatorBitmap);
    }

    void drawHorizontalTabs(Canvas canvas, Paint.FontMetrics fontMetrics) {
        // Baseline that centres the line box vertically: with height 70 and metrics top -15 and
        // bottom 5, y = 35 + 10 - 5 = 40, so the box spans 25 to 45.
        float y = getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        // Bottom edge for a 5 dp indicator centred in the strip below the text: with height 70,
        // font height 20 and 1 px per dp, (50/2 - 5)/2 = 10 gives y_icon 60. The indicator then
        // covers 55 to 60, centred on 57.5, the middle of the strip from 45 to 70.
        float y_icon = getHeight() - ((getHeight() - (fontMetrics.bottom - fontMetrics.top)) / 2 - dpToPx(5.0f)) / 2;


        float fullwidth = 0;
        for (int i = 0; i < tabTitles.length; i++) {
            fullwidth += textPaint.measureText(tabTitles[i]);
        }

        // Three equal gaps for two titles, before, between and after: with width 300 and titles of
        // 56 px each, per = (300 - 112)/3 ≈ 62.7, so the titles start at 62.7 and 181.3.
        float per = (getWidth() - fullwidth) / (tabTitles.length + 1.0f);

        float oldx = 0;
        for (int i = 0; i < tabTitles.length; i++) {
            // oldx keeps its total between passes, and each pass adds the widths of all earlier
            // titles to it; with two titles that adds nothing for the first and the first title's
            // width for the second.
            for(int y1 = 0; y1 < i; y1++ ) {
                oldx += textPaint.measureText(tabTitles[y1], 0, tabTitles[y1].length());
            }
            float x = oldx + per * (i+1);
            if(i == selectedIndex){
                textPaint.setARGB(255, 255,10,166);
            }else {
                textPaint.setARGB(255, 255,255,255);
            }
            textPaint.setTypeface(Typeface.DEFAULT);
            canvas.drawText(tabTitles[i], x, y, textPaint);
        }

        if (indicatorDrawable != null) {
            // Always centred under the last title. Horizontal layout is drawn only in normal
            // orientation, whose tab is the last one.
            int x_icon  = (int) (getWidth() - per - textPaint.measureText(tabTitles[tabTitles.length - 1],0, tabTitles[tabTitles.length - 1].length()) / 2);
            indicatorDrawable.setBounds((int) (x_icon - dpToPx(2.5f)), (int) (y_icon - dpToPx(5.0f)), (int) (x_icon + dpToPx(3.0f)), (int) (y_icon));
            indicatorDrawable.draw(canvas);
        }
    }

    void drawVerticalTabs(Canvas canvas, Paint.FontMetrics fontMetrics) {
        // total is the combined height of both lines; what remains of the view height is split
        // into three equal gaps.
        float total = (float) tabTitles.length * getFontHeight(textPaint);
        float per = (getHeight() - total) / (tabTitles.length + 1.0f);

        float x = dpToPx(OFFSET);
        for(int i = 0; i < tabTitles.length; i++) {
            if (i == selectedIndex) {
                textPaint.setARGB(255, 255,10,166);
            }else {
                textPaint.setARGB(255, 255,255,255);
            }
            float oldy = (float) i * getFontHeight(textPaint);
            // Line i's top sits below i earlier lines and i+1 gaps, and subtracting the negative
            // top metric turns that top into a baseline: with height 120 and font height 20, per ≈
            // 26.7, so the line tops fall at 26.7 and 73.3.
            float y = oldy + (float) (i + 1) * per - fontMetrics.top;
            textPaint.setTypeface(Typeface.DEFAULT);
            canvas.drawText(tabTitles[i], x, y, textPaint);
        }

        if (indicatorDrawable != null) {
            int x_icon  = (int) dpToPx(8.5f);
            // Vertical layout is drawn in rotate orientation, whose tab is the first. The indicator
            // therefore marks the first line's centre, at 8.5 dp, left of the text at 17 dp.
            float y_icon  = per + ((fontMetrics.bottom - fontMetrics.top) / 2);
            indicatorDrawable.setBounds((int) (x_icon - dpToPx(2.5f)), (int) (y_icon - dpToPx(2.5f)), (int) (x_icon + dpToPx(3.0f)), (int) (y_icon + dpToPx(2.5f)));
            indicatorDrawable.draw(canvas);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The panel is a black fill at alpha 178 with corners rounded by the 4 dp MARGIN radius.
        canvas.drawRoundRect(new RectF(0,0,getWidth(), getHeight()), dpToPx(MARGIN),dpToPx(MARGIN), bgPaint);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Normal orientation lays the titles out in a row and any other stacks them, as
        // onTouchEvent splits touches.
        if (orientation != GridRecordTypeMode.gridRecordNormalType.code) {
            drawVerticalTabs(canvas, fontMetrics);
        } else {
            drawHorizontalTabs(canvas, fontMetrics);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            if (orientation == GridRecordTypeMode.gridRecordNormalType.code) {
                selectedIndex = (int) (event.getX() / (getWidth() / tabTitles.length));
            } else {
                // Each tab owns an equal slice of the axis after integer division: with height 120
                // each slice is 60 px, so a release at y=70 selects index 1, and the clamp keeps
                // releases outside the view at 0 or 1.
                selectedIndex = (int) (event.getY() / (getHeight() / tabTitles.length));
            }

            selectedIndex = Math.max(0, Math.min(tabTitles.length - 1, selectedIndex));
            // The view redraws before the listener runs, and the listener is called on every
            // release, even when the index did not change.
            invalidate();
            if(listener != null)
                listener.onTabSelected(selectedIndex);
        }

        return true;
    }

    public void setOnTabSelecteListenner(OnRecordTypeSelectListener l){
        listener = l;
    }
}
