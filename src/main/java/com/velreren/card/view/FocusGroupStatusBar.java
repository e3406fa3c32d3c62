/*
 * Draws a small page indicator: a rounded background holding one rounded segment per page, with
 * the segment at position in the active color and the others in the inactive color. setCount sizes
 * the view through its RelativeLayout parameters and builds the background and segment rectangles
 * that onDraw uses. It must therefore run once the view has RelativeLayout params, and before any
 * draw with a count above 1. Counts of 0 or 1 draw nothing, and setPosition ignores them.
 */
package com.velreren.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.baselib.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FocusGroupStatusBar extends View {

    public int count = 0;
    public int position = 0;
    public int totalWidth = 0;
    /**
     * A color of 0 means unset; onDraw then uses its built-in default for that color.
     */
    public int activeColor = 0;
    public int inactiveColor = 0;
    public int backgroundColor = 0;

    Paint paint;
    RectF bounds;
    List<RectF> segments;

    public FocusGroupStatusBar(Context context) {
        this(context, null);
    }

    public FocusGroupStatusBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusGroupStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    void initPaint() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setColors(int inactiveColor, int activeColor) {
        this.inactiveColor = inactiveColor;
        this.activeColor = activeColor;
        invalidate();
    }

    public void setColors(int backgroundColor, int inactiveColor, int activeColor) {
        this.inactiveColor = inactiveColor;
        this.activeColor = activeColor;
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    void updateWidth() {
        if(count > 1){
            int padding = UIUtils.dip2px(getContext(),4.0F);
            int margin = UIUtils.dip2px(getContext(),6.0F);
            // Each page takes 4 dip, plus 6 dip before, between and after the pages; count 3 gives
            // 3*4 + 4*6 = 36 dip, converted to px piece by piece.
            totalWidth = count * padding + (count + 1) * margin;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (count > 1 && totalWidth > 0) {

            // The background is a rectangle the full size of the view with 6 dip corners, in
            // translucent black unless a background color was set.
            paint.setColor(backgroundColor == 0 ? 0x42000000 : backgroundColor);
            canvas.drawRoundRect(bounds, UIUtils.dip2px(getContext(),6.0F), UIUtils.dip2px(getContext(),6.0F), paint);
            // If position lies outside 0 to count-1, no segment matches and every segment is drawn
            // in the inactive color.
            for (int i = 0; i < count; i++) {
                paint.setColor(i == position ? (activeColor == 0 ? 0xFF0BBE06 : activeColor) : (inactiveColor == 0 ? 0x62FFFFFF : inactiveColor));
                canvas.drawRoundRect(segments.get(i), UIUtils.dip2px(getContext(),2.0F), UIUtils.dip2px(getContext(),2.0F), paint);
            }
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCount(int count) {
        // A count of 1 or less is ignored, and the previous count, size and rectangles stay in
        // place.
        if(count > 1){
            this.count = count;
            updateWidth();
            // layout params
            RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) getLayoutParams();
            parames.width = totalWidth;
            parames.height = UIUtils.dip2px(getContext(),12.0F);
            setLayoutParams(parames);
            // These rectangles are reused by every later draw until setCount is called again.
            bounds = new RectF(0, 0, totalWidth, parames.height);
            segments = new ArrayList<RectF>(count);
            for (int i = 0; i < count; i++) {
                // Segment i spans 10i+6 to 10(i+1) dip across and 4 to 8 dip down, a 4 dip square;
                // i = 0 covers 6 to 10 dip and i = 1 covers 16 to 20 dip.
                RectF f = new RectF(UIUtils.dip2px(getContext(),10 * i + 6), UIUtils.dip2px(getContext(),4.0F), UIUtils.dip2px(getContext(),(i + 1) * 10.0F), UIUtils.dip2px(getContext(),8.0F));
                segments.add(f);
            }
        }
    }

    public void setPosition(int position) {
        // Position changes are ignored until a count above 1 has been set.
        if(count <= 1) return;
        this.position = position;
        invalidate();
    }
}
