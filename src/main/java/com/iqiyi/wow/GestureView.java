package com.iqiyi.wow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that its GestureController pans and zooms; a new image or size starts again at zoom 1.
 */
public class GestureView extends ImageView {

    private final GestureController controller;

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new GestureController(this);
        setScaleType(ScaleType.MATRIX);
    }

    public GestureController getGestureController() {
        return controller;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return controller.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called from ImageView's constructor too, before the controller exists.
        if (controller != null) {
            controller.reset();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        controller.reset();
    }
}
