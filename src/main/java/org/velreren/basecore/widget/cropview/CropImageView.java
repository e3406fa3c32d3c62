/*
 * Keeps one square frame, in view coordinates, over a bitmap that the ImageView scales to fit;
 * frame() builds it lazily from imageBounds(), and setImageBitmap or a size change empties it so
 * it is rebuilt. Touch moves drag it within the image, and getCropImage maps it back through the
 * inverse image matrix into bitmap pixels.
 */
package org.velreren.basecore.widget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the image fitted into the view with a square crop frame over it. Dragging moves the frame
 * (kept inside the shown image); getCropImage cuts the framed part out of the bitmap.
 */
public class CropImageView extends ImageView {

    /**
     * The frame's side as a share of the image's shorter shown side: a 500x300 shown image gets a
     * 240 px square.
     */
    static final float FRAME_RATIO = 0.8f;

    final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF frame = new RectF();
    Bitmap bitmap;
    boolean dragging;
    float lastX;
    float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        // Emptied so the next frame() centres a new square on this image's bounds.
        frame.setEmpty();
    }

    /** The part of the view where the image is shown. */
    RectF imageBounds() {
        RectF r = new RectF();
        if (bitmap == null) {
            return r;
        }
        r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The image matrix maps bitmap pixels into the padded content area, so padding is added
        // afterwards to get view coordinates.
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    RectF frame() {
        // With no bitmap or no layout yet the bounds are empty, so the frame stays zero-size and
        // is built again on the next call.
        if (frame.isEmpty()) {
            RectF image = imageBounds();
            float side = Math.min(image.width(), image.height()) * FRAME_RATIO;
            frame.set(image.centerX() - side / 2, image.centerY() - side / 2,
                    image.centerX() + side / 2, image.centerY() + side / 2);
        }
        return frame;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit-centre matrix, so the frame is rebuilt against the new image
        // bounds.
        frame.setEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawRect(frame(), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                RectF f = frame();
                RectF image = imageBounds();
                // The move is clamped so the frame's edges stay inside the image: with 10 px of
                // room to the left, a 30 px leftward drag gives max(-10, -30) = -10.
                float dx = Math.max(image.left - f.left, Math.min(image.right - f.right, event.getX() - lastX));
                float dy = Math.max(image.top - f.top, Math.min(image.bottom - f.bottom, event.getY() - lastY));
                f.offset(dx, dy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Kept for every action, so ACTION_DOWN sets the base for the first move.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** True while the user drags the frame. */
    public boolean isBusy() {
        return dragging;
    }

    /** The framed part of the bitmap, in the bitmap's own pixels. */
    public Bitmap getCropImage() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        // The inverse takes content coordinates back to bitmap pixels; padding is removed first
        // because the matrix does not include it.
        getImageMatrix().invert(inverse);
        RectF r = new RectF(frame());
        r.offset(-getPaddingLeft(), -getPaddingTop());
        inverse.mapRect(r);
        // Rounding can push edges past the bitmap, so the rectangle is clipped to it.
        int left = Math.max(0, Math.round(r.left));
        int top = Math.max(0, Math.round(r.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(r.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(r.height()));
        // When nothing is left after clipping, the whole bitmap is returned instead of a cut.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** Lets go of the image; the caller recycles the bitmap. */
    public void release() {
        bitmap = null;
        super.setImageBitmap(null);
    }
}
