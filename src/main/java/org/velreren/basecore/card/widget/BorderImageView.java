/*
 * Drawee image view that can draw a circular border: once both a positive width and a nonzero
 * color are set, onDraw strokes a circle centered in the view over the image, and the paint is
 * created by whichever setter or draw call needs it first.
 */
package org.velreren.basecore.card.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

import org.velreren.basecore.widget.QiyiDraweeView;

public class BorderImageView extends QiyiDraweeView {
    public int borderColor = 0;
    public int borderWidth = 0;

    public Paint borderPaint;
    static int defaultBorderWidth;
    static int defaultBorderColor;

    @TargetApi(21)
    public BorderImageView(Context context, AttributeSet attrs, int defStyle, int defStyle2) {
        super(context, attrs, defStyle, defStyle2);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderImageView(Context context) {
        super(context);
    }

    public BorderImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public void initPaint() {
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A color of 0 is fully transparent, so it counts as no border, like a width of 0.
        if (borderWidth > 0 && borderColor != 0) {
            if (borderPaint == null) {
                initPaint();
            }
            // Shrinks the radius by half the stroke width so the centered stroke ends at the view
            // edge, e.g. a 100x80 view with width 4 gives min(38, 48) = 38 around (50, 40).
            int radius = Math.min((getHeight() - borderWidth) / 2, (getWidth() - borderWidth) / 2);
            canvas.drawCircle(((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f, (float) radius, borderPaint);
        }
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        if (this.borderPaint == null) {
            initPaint();
        }
        this.borderPaint.setColor(borderColor);
        // The border only shows once a width is set, so repainting before that is skipped.
        if (this.borderWidth > 0) {
            invalidate();
        }
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // A width of 0 or less leaves the old stroke width in the paint; onDraw then draws nothing
        // because of its width check.
        if (this.borderWidth > 0) {
            if (this.borderPaint == null) {
                initPaint();
            }
            this.borderPaint.setStrokeWidth((float) borderWidth);
            if (this.borderColor != 0) {
                invalidate();
            }
        }
    }
}
