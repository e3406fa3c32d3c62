package com.velreren.rn.gradienttext;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.facebook.react.views.text.ReactTextView;

/**
 * A React text view whose glyphs are painted with a linear gradient. Start and stop points are
 * fractions of the view's size (0..1), so the gradient follows the laid out text.
 */
public class GradientTextView extends ReactTextView {

    public boolean allowFontScaling = true;

    int gradientStartColor, gradientStopColor;
    float gradientStartX, gradientStartY, gradientStopX, gradientStopY;

    public GradientTextView(Context context) {
        super(context);
    }

    public void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
    }

    public void setGradientStartX(float gradientStartX) {
        this.gradientStartX = gradientStartX;
    }

    public void setGradientStartY(float gradientStartY) {
        this.gradientStartY = gradientStartY;
    }

    public void setGradientStopColor(int gradientStopColor) {
        this.gradientStopColor = gradientStopColor;
    }

    public void setGradientStopX(float gradientStopX) {
        this.gradientStopX = gradientStopX;
    }

    public void setGradientStopY(float gradientStopY) {
        this.gradientStopY = gradientStopY;
    }

    /** Puts the gradient of the current colours and points on the text paint. */
    public void applyGradient() {
        int width = getWidth(), height = getHeight();
        getPaint().setShader(new LinearGradient(gradientStartX * width, gradientStartY * height,
                gradientStopX * width, gradientStopY * height,
                gradientStartColor, gradientStopColor, Shader.TileMode.CLAMP));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient();
    }
}
