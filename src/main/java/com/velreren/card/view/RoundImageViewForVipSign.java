/*
 * Draws a horizontal chord line and two centred text lines over a circle inscribed in the view:
 * the top string above the chord and the bottom string below it. onDraw recomputes the geometry
 * every frame. The radius is the shorter half-side minus a dp margin, and ratio sets how far below
 * the centre the chord sits. Each string is shortened from its end until it fits the chord width
 * at its baseline. The trimmed text passes through the shared fittedText field, so each fitText
 * call must be followed by its drawText before the next fit. The superclass draws last, over the
 * line and text.
 */
package com.velreren.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.card.R;

/**
 * 会员签到圆形图片,绘制横线和上下两行文字
 */
public class RoundImageViewForVipSign extends RoundImageBaseView {
    String topString = "打卡", bottomString = "连续365天";
    /**
     * Text sizes and ringMargin are in dp and are converted with dipToPx on each draw.
     */
    int topTextSize = 18, bottomTextSize = 10;
    float ratio = 1.1f; // 决定横线位置的比例, 取值 1.0-1.5
    int ringMargin = 4;
    Paint ringPaint = new Paint();

    float[] arcStart = new float[2], arcEnd = new float[2]; // 圆上横线的两端
    float[] topTextPos = new float[2], bottomTextPos = new float[2];
    TextPaint topPaint = new TextPaint(), bottomPaint = new TextPaint();
    Rect topBounds = new Rect(), bottomBounds = new Rect();
    String fittedText; // Text left after the last fitText call
    Integer textColor; // Color from setTextColor; null means the default resource color

    public RoundImageViewForVipSign(Context context) {
        super(context);
        initDrawFilter(context);
    }

    public RoundImageViewForVipSign(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawFilter(context);
    }

    public RoundImageViewForVipSign(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawFilter(context);
    }

    int dipToPx(int dip){ return UIUtils.dip2px(getContext(), dip); }

    /**
     * left and top are the circle centre. Both branches put the chord at top + (ratio - 1) *
     * radius, and middle is its half-length by Pythagoras: radius 100 and ratio 1.1 give y = top +
     * 10 and middle = sqrt(10000 - 100), about 99.5.
     */
    void computeArcEnds(float left, float top, float radius, float[] start, float[] end){
        if(start==null||end==null) return;
        float max = ratio*radius;
        start[1] = max>radius?max-radius+top:top-(radius-max);
        end[1] = max>radius?top+(max-radius):top-(radius-max);
        float middle = (float)Math.sqrt(radius*radius-(max>radius?(max-radius)*(max-radius):
                (radius-max)*(radius-max)));
        start[0] = left-middle;
        end[0] = left+middle;
    }

    PaintFlagsDrawFilter drawFilter;

    void initDrawFilter(Context context){
        if(drawFilter==null)
            drawFilter = new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Drops one trailing character at a time and remeasures until the width fits maxWidth, then
     * centres the result on centerX by writing its left x into target[0]. minWidth must be the
     * untrimmed text's width. Empty text or a null target leaves fittedText as given and target
     * untouched.
     */
    void fitText(String text, int size, float maxWidth,float minWidth, float[] target, float centerX){
        fittedText = text;
        if(TextUtils.isEmpty(text)||target==null) return;
        while(minWidth>maxWidth) {
            text = text.substring(0,text.length()-1);
            Rect bounds = new Rect();
            measureText(text,size, bounds);
            minWidth = bounds.width();
        }
        fittedText = text;
        target[0] = centerX - minWidth/2.0f;
    }

    /**
     * Measures with a fresh TextPaint that carries only the size, not the colour or typeface of
     * the drawing paint.
     */
    void measureText(String text, int size, Rect bounds){
        if(text ==null) return;
        TextPaint paint = new TextPaint();
        paint.setTextSize(size);
        paint.getTextBounds(text, 0, text.length(), bounds);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float left = getMeasuredWidth()/2.0f, top = getMeasuredHeight()/2.0f;
        // For example, a 200 x 160 px view gives centre (100, 80) and radius 80 minus the margin
        // in px.
        float radius = (left<top?left:top)-dipToPx(ringMargin);
        ringPaint.setAlpha(0);
        ringPaint.setColor(getResources().getColor(R.color.vip_sign_circle_line));
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        canvas.setDrawFilter(drawFilter);
        computeArcEnds(left, top, radius, arcStart, arcEnd);
        // The drawn line is inset 10 dp from each end of the chord.
        canvas.drawLine(arcStart[0]+dipToPx(10), arcStart[1], arcEnd[0]-dipToPx(10), arcEnd[1], ringPaint);
        // gap starts as the chord's offset below the centre.
        float gap = arcEnd[1]-top;
        int topSize = dipToPx(topTextSize);
        topPaint.setTextSize(topSize);
        int color = textColor!=null?textColor:getResources().getColor(R.color.vip_sign_text_green);
        topPaint.setColor(color);
        // ------画上方文字-----
        topPaint.getTextBounds(topString, 0, topString.length(), topBounds);
        fitText(topString, topSize, arcEnd[0]-arcStart[0], topBounds.width(), topTextPos, left);
            // The top baseline sits twice the margin above the chord, after the text was fitted to
            // the full chord width.
            topTextPos[1] = arcEnd[1] - dipToPx(ringMargin *2);
        canvas.drawText(fittedText, topTextPos[0], topTextPos[1], topPaint);
        // 画下方文字
        int bottomSize = dipToPx(bottomTextSize);
        bottomPaint.setColor(color);
        bottomPaint.setTextSize(bottomSize);
        bottomPaint.getTextBounds(bottomString, 0, bottomString.length(), bottomBounds);
        // gap becomes the bottom baseline's offset below the centre, and width the chord length
        // there: radius 100 and gap 30 give 2 * sqrt(10000 - 900), about 191 px.
        gap = gap + bottomBounds.height() + dipToPx(ringMargin);
        float width = 2*(float)Math.sqrt(radius*radius-(gap*gap));
        fitText(bottomString, bottomSize, width, bottomBounds.width(), bottomTextPos, left);
        bottomTextPos[1] = top+gap;
        canvas.drawText(fittedText, bottomTextPos[0], bottomTextPos[1], bottomPaint);
        super.onDraw(canvas);
    }

    public void setBottmoString(String bottomString) {
        this.bottomString = bottomString;
        invalidate();
    }

    /** 比例限制在 1.0 到 1.5 之间*/
    public void setRatio(float ratio) {
        // Clamping keeps the chord offset at no more than half the radius, so the square root in
        // computeArcEnds stays real.
        this.ratio = ratio<1f?1f:(ratio>1.5f?1.5f:ratio);
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setTopString(String topString) {
        this.topString =topString;
        invalidate();
    }
}
