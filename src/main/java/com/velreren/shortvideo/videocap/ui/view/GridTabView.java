/*
 * Draws five titles in a row on a translucent rounded panel, colours the selected one and places
 * an indicator image under its centre. Selection starts at the middle entry, and reset returns it
 * there without notifying anyone. A release in one of five equal-width slots selects that entry,
 * notifies the listener and triggers a redraw.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.content.Context;
import android.content.res.Resources;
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

public class GridTabView extends View{

    static int DEFAULT_HEIGHT = 70;
    static int DEFAULT_TEXT_SIZE = 14;
    static int MARGIN = 4;
    static int SPACING = 6;
    static int PADDING = 5;

    Paint bgPaint;
    Paint textPaint;

    /**
     * Index 0 is drawn leftmost, and length/2, which is 2 for five entries, is both the starting
     * and the reset selection.
     */
    String[] tabTitles = {"极慢", "慢", "标准", "快", "极快"};

    int selectedIndex;
    Bitmap indicatorBitmap;

    public interface OnGridTabSelectListener{
        void onTabSelected(int index);
    }

    OnGridTabSelectListener listener;
    BitmapDrawable  indicatorDrawable;

    public GridTabView(Context context) {
        super(context);

        init();
    }

    public GridTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    float dpToPx(float dp){
        Resources r = getContext().getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, r.getDisplayMetrics());
    }

    float getFontHeight(Paint paint){
        if (null == paint) {
            return 0;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (fontMetrics.bottom - fontMetrics.top);
    }

    public void reset(){
        // Integer division picks the middle entry; with an even count it would pick the right-hand
        // one of the two middle entries.
        selectedIndex = tabTitles.length/2;
        invalidate();
    }

    void init(){
        bgPaint = new Paint();
        bgPaint.setARGB(178, 27, 27,27);
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setARGB(255 ,255,255,255);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(DEFAULT_TEXT_SIZE));

        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_record_tab_nomal_select);
        if(indicatorBitmap != null && Build.VERSION.SDK_INT >= 4)
            indicatorDrawable = new BitmapDrawable(getResources(),indicatorBitmap);

        selectedIndex = tabTitles.length/2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(new RectF(0,0,getWidth(), getHeight()), dpToPx(MARGIN),dpToPx(MARGIN), bgPaint);

        int x = 0;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Baseline that centres the text's full top-to-bottom box on the view's vertical middle.
        float y = getHeight()/2 + (fontMetrics.bottom - fontMetrics.top)/2 - fontMetrics.bottom;

        int fullwidth = 0;
        for (int i = 0; i < tabTitles.length; i++) {
            fullwidth += textPaint.measureText(tabTitles[i]);
        }

        // Each title has per on both sides, so the outer gaps are per and the gaps between titles
        // are 2*per: with width 1000 and titles totalling 300 px, per = 700/10 = 70, so title 0
        // starts at 70 and title 1 at 70 + width0 + 140.
        int per = (getWidth() - fullwidth) / (tabTitles.length * 2);

        for(int i = 0; i < tabTitles.length; i++){
            // x restarts at 0 for each title, adds the widths of all earlier titles and then
            // per*(2i+1) of gap.
            x = 0;

            for(int y1 = 0; y1 < i; y1++ ) {
                x += textPaint.measureText(tabTitles[y1], 0, tabTitles[y1].length());
            }
            x += per * (i * 2 + 1);

            if(i == selectedIndex){
                textPaint.setARGB(255, 255,10,166);
                // Horizontal centre of the selected title; the indicator is drawn 6 dp wide and 5
                // dp tall around it.
                int iconX = x + (int) (textPaint.measureText(tabTitles[selectedIndex], 0, tabTitles[selectedIndex].length()) / 2);
                if(indicatorDrawable != null) {
                    // The indicator's bottom edge sits a quarter of the non-text height above the
                    // view's bottom: with height 100 and font height 20, iconY = 100 - 80/4 = 80.
                    int iconY = (int) (getHeight() - (getHeight() - getFontHeight(textPaint))/4);
                    indicatorDrawable.setBounds((int)(iconX - dpToPx(3.0f)), (int)(iconY - dpToPx(5.0f)), (int)(iconX + dpToPx(3.0f)), iconY);
                    indicatorDrawable.draw(canvas);
                }
            }else {
                textPaint.setARGB(255, 255,255,255);
            }
            // Typeface and colour are set on every pass because textPaint is shared by all titles.
            textPaint.setTypeface(Typeface.DEFAULT);
            canvas.drawText(tabTitles[i], x, y,textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            // Touch slots are equal fifths of the width whatever the title widths: with width 1000
            // each slot is 200 px, so a release at x=450 selects 2, and the next line clamps
            // releases outside the view to 0 or 4.
            selectedIndex = (int) (event.getX()/ (getWidth()/tabTitles.length));
            selectedIndex = Math.max(0, Math.min(tabTitles.length - 1, selectedIndex));

            // The listener runs before invalidate and on every release, even when the selection is
            // unchanged.
            if(listener != null)
                listener.onTabSelected(selectedIndex);

            invalidate();
        }

        return true;
    }

    public void setOnTabSelecteListenner(OnGridTabSelectListener l){
        listener = l;
    }
}
