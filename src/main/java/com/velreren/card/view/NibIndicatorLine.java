/*
 * Draws one stroked line along the bottom of the view with a small triangular nib at its
 * horizontal centre. In the default mode the nib's tip sits nibHeight above the bottom edge.
 * onMeasure derives five points from the measured size, bottom padding, lineWidth, nibHeight and
 * the half-angle, and stores them in fields. onDraw then joins those points with four segments,
 * using a paint it builds on the first draw. The reversed flag makes the geometry respect padding
 * and caps the nib at the padded height.
 */
package com.velreren.card.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.pluginlibrary.utils.ResourcesTool;

/**
 * 针型提示线
 */
public class NibIndicatorLine extends View {
    /**
     * These defaults hold only when no AttributeSet is given: readAttributes then returns early,
     * so lineColor stays 0 (fully transparent) and the widths stay in raw pixels.
     */
    public int lineColor = 0, lineWidth = 4, nibHeight=5;
    /**
     * Half-angle of the nib in radians, measured from the vertical; its tangent turns the nib's
     * rise into the horizontal offset of each arm.
     */
    public double angle;
    /**
     * Only read in onMeasure, so a change takes effect after the next measure pass.
     */
    public boolean reversed = false;
    /**
     * Built lazily by onDraw from lineWidth and lineColor as they are at that moment; later
     * changes to those fields reach it only through another initPaint call.
     */
    public Paint paint;

    public NibIndicatorLine(Context context) {
        this(context, null);
    }

    public NibIndicatorLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NibIndicatorLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.angle = toRadians(45);
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NibIndicatorLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        this.angle = toRadians(45);
        readAttributes(context, attrs);
    }

    private static double toRadians(float degree) { return (degree * Math.PI) / 180; }
    public void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
    }

    /**
     * Point pairs in pixels, null until the first onMeasure; onDraw draws nothing while any of
     * them is null.
     */
    public float[] peak, leftArm, rightArm, baseLeft, baseRight;

    void readAttributes(Context context, AttributeSet attrs) {
        if(attrs==null) return;
        // Attributes are resolved against the plugin context, and the styleable array and indices
        // are looked up by name at run time.
        Context pluginContext = ContextUtils.resolveContext(context);
        ResourcesTool hookCls = ContextUtils.getResourcesTool(context);
        TypedArray a = pluginContext.obtainStyledAttributes(attrs, hookCls.getStyleableArray("NibIndicatorLine"));
        if (a != null) {
            // Fallbacks are a 4 px stroke, 45 degrees, a fixed default colour and a 5 px nib; the
            // integer angle is converted to radians here.
            lineWidth = a.getDimensionPixelSize(hookCls.getStyleableId("NibIndicatorLine_nib_line_width"), 4);
            angle = toRadians(a.getInteger(hookCls.getStyleableId("NibIndicatorLine_nib_angle"), 45));
            lineColor = a.getColor(hookCls.getStyleableId("NibIndicatorLine_nib_line_color"),
                    Color.parseColor("#d4b27e"));
            nibHeight = a.getDimensionPixelSize(hookCls.getStyleableId("NibIndicatorLine_nib_height"), 5);
            a.recycle();
        }
    }

    /**
     * 针尖坐标
     */
    float[] computePeak(boolean reversed){
        // The tip's x is the integer half of the measured width, so a 101 px wide view puts the
        // tip at x 50.
        float height = getMeasuredHeight();
        if(reversed) {
            float offset = height - getPaddingTop()- getPaddingBottom();
            // Reversed: the nib is capped at the padded content height, and the tip is lifted by
            // that plus the stroke width above the bottom padding. For example, height 40,
            // paddings 10/10, nibHeight 5 and lineWidth 4 give y = 40 - 10 - 5 - 4 = 21.
            offset = offset>nibHeight?nibHeight:offset;
            height-= getPaddingBottom()+offset + lineWidth;
        }else
            height =  height <= nibHeight ? 0 : height-nibHeight;
        return new float[]{getMeasuredWidth() / 2, height};
    }

    /**
     * 左侧笔尖坐标
     */
    float[] computeLeftArm(float[] peak, float[] baseLeft, boolean reversed){
        // The rise runs from the bottom edge (or the bottom padding when reversed) up to the tip,
        // so it includes the stroke width. tan(angle) times the rise, cut to an int, gives the
        // arm's horizontal offset: 60 degrees and a 5 px rise give 8 (8.66 truncated).
        float height = reversed ? getMeasuredHeight() - getPaddingBottom() - peak[1]: getMeasuredHeight() - peak[1];
        int distance = (int)(Math.tan(angle)*height);
        return new float[]{peak[0]-distance, baseLeft[1]};
    }

    /**
     * 将一个点的坐标写入坐标数组的指定位置
     */
    float[] setPoint(float[] points, int[] point, int index){
        int offset = index * 2;
        points[offset] = point[0];
        points[offset + 1] = point[1];
        return points;
    }

    /**
     * 五个点合成一个坐标数组
     */
    float[] toPoints(int[] first, int[] second, int[] third, int[] fourth, int[] fifth){
        return setPoint(setPoint(setPoint(setPoint(setPoint(new float[10], first, 0), second, 1), third, 2), fourth, 3), fifth, 4);
    }

    /**
     * 左侧底部坐标
     */
    float[] computeBaseLeft(boolean reversed){
        return reversed ? new float[]{getPaddingLeft(), getMeasuredHeight() - getPaddingBottom()- lineWidth} :
                new float[]{ 0, getMeasuredHeight()-lineWidth};
    }

    /**
     * 右侧笔尖坐标
     */
    float[] computeRightArm(float[] peak, float[] baseLeft, boolean reversed) {
        // Mirrors computeLeftArm with the offset added instead of subtracted. Its y comes from
        // baseLeft, which equals baseRight's y in both modes.
        float height = reversed ? getMeasuredHeight() - getPaddingBottom() - peak[1] : getMeasuredHeight() - peak[1];
        int distance = (int) (Math.tan(angle) * height);
        return new float[]{peak[0] + distance, baseLeft[1]};
    }

    /**
     * 右侧底部坐标
     */
    float[] computeBaseRight(boolean reversed) {
        float width = getMeasuredWidth(), height = getMeasuredHeight();
        float p[] = reversed ? new float[]{width - getPaddingRight(), height - getPaddingBottom()} :
                new float[]{width, height};
        // Lifts the right base by one stroke width so it lines up with baseLeft.
        p[1]-=lineWidth;
        return p;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(paint==null) initPaint();
        if(baseLeft!=null&&leftArm!=null&&peak!=null&&rightArm!=null&&baseRight!=null) {
            canvas.drawLine(baseLeft[0],baseLeft[1],leftArm[0], leftArm[1],paint);
            canvas.drawLine(leftArm[0], leftArm[1], peak[0],peak[1],paint);
            // This segment starts half a stroke left of and below the tip rather than at the tip;
            // the other three run exactly point to point.
            canvas.drawLine(peak[0]-lineWidth/2.0f, peak[1]+lineWidth/2.0f, rightArm[0], rightArm[1], paint);
            canvas.drawLine(rightArm[0], rightArm[1], baseRight[0],baseRight[1],paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The arms need the tip and baseLeft, so those are computed first; every measure pass
        // recomputes all five points.
        peak = computePeak(reversed);
        baseLeft = computeBaseLeft(reversed);
        baseRight = computeBaseRight(reversed);
        leftArm = computeLeftArm(peak, baseLeft, reversed);
        rightArm = computeRightArm(peak, baseLeft, reversed);
    }
}
