/*
 * Clips an ImageView's drawing to a circle centred in the area inside its padding, with a radius
 * of half the shorter side of that area.
 */
package com.velreren.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view that shows its image cut to the largest circle that fits its content area. */
public class RoundImageBaseView extends ImageView {

    /**
     * Reset on each draw and reused, so no new Path is allocated per frame.
     */
    final Path clipPath = new Path();

    public RoundImageBaseView(Context context) {
        super(context);
    }

    public RoundImageBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no room inside the padding nothing is drawn, not even the unclipped image.
        if (width <= 0 || height <= 0) {
            return;
        }
        clipPath.reset();
        // For a 200 by 100 content area with zero padding, this is a circle at (100, 50) with
        // radius 50.
        clipPath.addCircle(getPaddingLeft() + width / 2, getPaddingTop() + height / 2,
                Math.min(width, height) / 2, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
