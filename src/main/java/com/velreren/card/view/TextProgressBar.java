/*
 * A TextView that paints a progress fill behind its text and then lets the superclass draw the
 * text on top. onDraw picks one of three fills. After setSolidProgress it paints a full-size
 * rounded rectangle in startColor. After setGradientProgress it paints a clipped rounded bar,
 * either solid startColor or a horizontal gradient. Otherwise it paints a clipped pill in
 * progressColor. The fill paint is created on first use and cached, so a colour chosen later
 * reaches it only in the solid mode, which resets the colour on every draw.
 */
package com.velreren.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextProgressBar extends TextView {
    /**
     * With the default maximum, any realistic progress gives almost no fill until setMax is
     * called; nothing is drawn while progress is 0 or below.
     */
    public float maxValue = Integer.MAX_VALUE, progress = 0;
    public int progressColor = 0;
    int cornerRadius; // 圆角弧度, 上下左右四个角弧度相同
    boolean customColors = false, gradient = false, solidFill = false;
    int startColor = 0, endColor = 0;
    RectF bounds = new RectF();

    public TextProgressBar(Context context) {
        super(context);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Paint paint;

    Paint createSolidPaint(int color){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    /**
     * The gradient spans the full view width from x 0, so a partial bar shows only the start of
     * the colour range.
     */
    Paint createGradientPaint(int startColor, int endColor, float width){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Shader shader = new LinearGradient(0, 0, width, 0,
                new int[]{startColor, endColor}, new float[]{0f, 1f},
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        return paint;
    }

    /** 设置进度条的起点和终点颜色, 以及是否渐变*/
    public void setGradientProgress(int startColor, int endColor, boolean gradient){
        this.customColors = true;
        this.gradient = gradient;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**圆角进度条强制填满百分百 */
    public void setSolidProgress(int startColor, int endColor, int cornerRadius){
        // Clears any gradient left on a cached paint. Progress 100 only serves to pass the
        // progress > 0 check, since this mode ignores progress.
        if(paint!=null) paint.setShader(null);
        this.progress = 100;
        this.customColors = true;
        this.cornerRadius = cornerRadius;
        this.solidFill = true;
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(progress>0) {
            if(customColors) {
                // The custom modes need both colours non-zero; otherwise nothing is filled.
                if(startColor!=0&&endColor!=0) {
                    if(solidFill) {
                        bounds.set(0,0, getWidth(), getHeight());
                        if(paint==null) paint = createSolidPaint(startColor);
                        else paint.setColor(startColor);
                        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
                    }else {
                        int w = getWidth();
                        // The fill width scales with progress: width 200, progress 30 and max 100
                        // give w = 60; at or above max it is the full width.
                        if (progress < maxValue)
                            w = (int) (getWidth() * (progress / maxValue));
                        if(paint==null)
                            paint = gradient?createGradientPaint(startColor, endColor, getWidth()):
                                    createSolidPaint(startColor);
                        bounds.set(0, 0,w, getHeight());
                        canvas.save();
                        // Clipping to the filled width and then drawing the full-size rounded
                        // rectangle keeps the left corners rounded and cuts the right end
                        // straight.
                        canvas.clipRect(bounds, Region.Op.INTERSECT);
                        bounds.set(0,0,getWidth(), getHeight());
                        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
                        canvas.restore();
                    }
                }
            }else if (progressColor != 0) {
                int w = getWidth();
                if (progress < maxValue)
                    w = (int) (getWidth() * (progress / maxValue));
                if(paint==null)
                    paint = createSolidPaint(progressColor);
                bounds.set(0, 0,w, getHeight());
                canvas.save();
                canvas.clipRect(bounds, Region.Op.INTERSECT);
                bounds.set(0,0,getWidth(), getHeight());
                // A corner radius of half the height makes both ends semicircles.
                canvas.drawRoundRect(bounds, getHeight() * 1f / 2, getHeight() * 1f / 2, paint);
                canvas.restore();
            }
        }
        super.onDraw(canvas);
    }

    public void setCorners(int cornerRadius){ this.cornerRadius = cornerRadius;}

    public void setMax(float max) {
        maxValue = max;
    }

    public void setProgress(float value) {
        // Changes of 0.0001 or less are ignored, and values above maxValue are clamped to it;
        // values below 0 are kept.
        if (Math.abs(value - progress) > 0.0001f) {
            progress = value;
            if (progress > maxValue)
                progress = maxValue;
            invalidate();
        }
    }

    /**
     * Used only when no custom colours are set, and only if the paint has not been created yet.
     */
    public void setProgressColor(int color) {
        progressColor = color;
    }
}
