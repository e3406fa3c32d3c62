/*
 * Custom-drawn two-title switch on a solid dark background. The first title is drawn at the left
 * edge and the second flush with the right edge. The selected title is coloured, bolded and marked
 * by a small indicator image at the bottom edge. A release selects the half of the view under the
 * finger, notifies the listener and redraws; reset returns to the first title without notifying.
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

public class GridBeautySwitchTabView extends View{

    static int DEFAULT_WIDTH = 100;
    static int DEFAULT_TEXT_SIZE = 16;
    static int DEFAULT_MARGIN = 0;
    static int SPACING = 6;
    static int PADDING = 5;

    Paint bgPaint;
    Paint textPaint;

    /**
     * onDraw positions only indexes 0 and 1, so the layout expects exactly two titles.
     */
    String[] tabTitles = {"美颜", "滤镜"};

    int selectedIndex;
    Bitmap indicatorBitmap;

    public interface OnBeautyTabSelectListener{
        void onTabSelected(int index);
    }

    OnBeautyTabSelectListener listener;
    BitmapDrawable  indicatorDrawable;

    public GridBeautySwitchTabView(Context context) {
        super(context);

        init();
    }

    public GridBeautySwitchTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    float dpToPx(float dp){
        Resources r = getContext().getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, r.getDisplayMetrics());
    }

    public void reset(){
        selectedIndex = 0;
        invalidate();
    }

    void init(){
        bgPaint = new Paint();
        bgPaint.setARGB(255, 27, 27,27);
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setARGB(255 ,255,255,255);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(DEFAULT_TEXT_SIZE));

        // If the resource fails to decode, indicatorDrawable stays null and onDraw skips the
        // marker.
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_record_tab_nomal_select);
        if(indicatorBitmap != null && Build.VERSION.SDK_INT >= 4)
            indicatorDrawable = new BitmapDrawable(getResources(),indicatorBitmap);

        selectedIndex = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(new RectF(0,0,getWidth(), getHeight()), dpToPx(0),dpToPx(0), bgPaint);

        float x = 0;
        // Subtracting the negative top metric puts the tallest glyphs flush with the view's top
        // edge.
        float y = 0 - textPaint.getFontMetrics().top;

        // per is the first title's width and also sets the second title's x to width minus per,
        // which ends that title at the right edge when both titles measure the same.
        float per = textPaint.measureText(tabTitles[0]);
        // Gap between the first title and the second one, which is aligned to the right edge
        float oldX = getWidth() - 2 * per;

        for(int i = 0; i < tabTitles.length; i++){
            if (i == 1) {
                x = oldX + per;
            } else {
                x = 0;
            }

            if(i == selectedIndex){
                textPaint.setARGB(255, 255,10,166);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);

                // The indicator is centred under the chosen title, at per/2 for the left one and
                // width minus per/2 for the right one; its bounds are 6 dp wide and cover the
                // bottom 5 dp of the view.
                float iconX = 0;
                if(i == 0){
                    iconX = per / 2;
                }else if(i == 1){
                    iconX = GridBeautySwitchTabView.this.getWidth() - per / 2;
                }
                if (indicatorDrawable != null) {
                    indicatorDrawable.setBounds((int) (iconX - dpToPx(3.0f)), (int) (getHeight() - dpToPx(5.0f)), (int) (iconX + dpToPx(3.0f)), getHeight());
                    indicatorDrawable.draw(canvas);
                }
            }else {
                // Colour and typeface are reset on every pass because textPaint is shared and
                // would otherwise carry the selected style onto the next title.
                textPaint.setARGB(255, 255,255,255);

                textPaint.setTypeface(Typeface.DEFAULT);
            }
            canvas.drawText(tabTitles[i], x, y,textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            // The view is split into equal halves by integer division: with width 400 each half is
            // 200 px, so a release at x=250 gives 250/200 = 1. The clamp keeps releases past
            // either edge at 0 or 1.
            selectedIndex = Math.max(0, Math.min(tabTitles.length - 1, (int) (event.getX()/ (getWidth()/tabTitles.length))));

            if(listener != null)
                listener.onTabSelected(selectedIndex);

            invalidate();
        }

        // Every event is consumed so the up event arrives; only up changes the selection.
        return true;
    }

    public void setOnTabSelecteListenner(OnBeautyTabSelectListener l){
        listener = l;
    }
}
