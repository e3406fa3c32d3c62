/*
 * Draws a rounded outline with a horizontal color gradient on top of ButtonView's normal drawing.
 * The chained setters only store the radius, width and colors, without invalidating, and draw
 * reads them on each pass.
 */
package org.velreren.card.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import org.velreren.basecard.v3.widget.ButtonView;

/**
 * 绘制圆角 颜色渐变 描边
 */
public class RoundCornerGradientButtonView extends ButtonView {

    /**
     * With the default stroke width of 0, Paint draws a one-pixel hairline; colors of 0 are fully
     * transparent.
     */
    float cornerRadius = 0;
    float strokeWidth = 0;
    int gradientStart = 0;
    int gradientEnd = 0;
    Paint paint;
    Rect clipBounds;

    public RoundCornerGradientButtonView(Context context) {
        super(context);
        initPaint();
    }

    public RoundCornerGradientButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RoundCornerGradientButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public RoundCornerGradientButtonView setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public RoundCornerGradientButtonView setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public RoundCornerGradientButtonView setGradientStart(int gradientStart) {
        this.gradientStart = gradientStart;
        return this;
    }

    public RoundCornerGradientButtonView setGradientEnd(int gradientEnd) {
        this.gradientEnd = gradientEnd;
        return this;
    }

    /**
     * 在原有绘制之上绘制圆角渐变描边
     */
    @Override
    public void draw(Canvas canvas) {
        // The outline is drawn after the normal drawing, so it sits on top of it.
        super.draw(canvas);
        canvas.save();
        clipBounds = canvas.getClipBounds();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The gradient runs from the left edge to the right edge at half height, in gradientStart
        // at the left and gradientEnd at the right. CLAMP holds the end colors beyond those
        // points.
        LinearGradient linearGradient = new LinearGradient(0, (getHeight() / 2.0f) * 1, getWidth(), (getHeight() / 2.0f) * 1, gradientStart, gradientEnd, Shader.TileMode.CLAMP);//水平渐变
        paint.setShader(linearGradient);

        // Each side is inset by the full stroke width. A stroke is centered on its path, so with
        // width 4 on a 0–200 clip the path is 4–196 and the left stroke covers 2–6.
        RectF strokeRectF = new RectF(clipBounds);
        strokeRectF.left += strokeWidth;
        strokeRectF.right -= strokeWidth;
        strokeRectF.top += strokeWidth;
        strokeRectF.bottom -= strokeWidth;
        canvas.drawRoundRect(strokeRectF, cornerRadius, cornerRadius, paint);

        canvas.restore();
    }

    void initPaint() {
        // One Paint is created here and reused on every draw, with only its style and shader being
        // reset.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

}
