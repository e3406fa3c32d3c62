/*
 * Touch events from the GestureView pass through onTouchEvent to both detectors, and their
 * callbacks change three shared values: zoom, left and top. Each change ends in apply, which keeps
 * left and top within bounds for the current scale and writes scale and translation into the
 * view's matrix. The scale is fit() times zoom, and fit() is recomputed from the drawable's
 * intrinsic size and the view size on every call. GestureView calls reset after a new drawable or
 * size, which returns to zoom 1 and places the image by the gravity.
 */
package com.iqiyi.wow;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Moves a GestureView's image as its settings allow: drag to pan, pinch or double tap to zoom,
 * tap to tell the listener. The image's matrix follows zoom (1 is the settings' fit) and the
 * image's top-left corner. Inside a bound ViewPager a drag keeps the pager still while the image
 * can still move that way.
 */
public class GestureController {

    public interface OnGestureListener {
        /** A single tap that is not part of a double tap; true when it was handled. */
        boolean onTap(MotionEvent event);
    }

    public static class SimpleOnGestureListener implements OnGestureListener {
        @Override
        public boolean onTap(MotionEvent event) {
            return false;
        }
    }

    final GestureView view;
    final GestureSettings settings = new GestureSettings();
    final GestureDetector gestures;
    final ScaleGestureDetector scales;
    OnGestureListener listener;
    ViewPager viewPager;

    /**
     * A multiplier on fit(). left and top are the image's top-left corner in view pixels and
     * become the matrix translation.
     */
    float zoom = 1f;
    float left;
    float top;
    final Matrix matrix = new Matrix();

    GestureController(GestureView view) {
        this.view = view;
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only once the double-tap timeout passes without a second tap. With no
                // listener the tap is reported unhandled.
                return listener != null && listener.onTap(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!settings.doubleTapEnabled || !settings.zoomEnabled) {
                    return false;
                }
                // This toggles around the tap point: any zoom above 1 goes back to 1, and zoom 1
                // goes to maxZoom (2 by default). apply(false) then allows no overscroll.
                zoomAround(zoom > 1f ? 1f : settings.maxZoom, e.getX(), e.getY());
                apply(false);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At zoom 1 a drag works only in longMode or when the fitted image already exceeds
                // the view, for example with fillViewport.
                if (!settings.panEnabled || (zoom <= 1f && !settings.longMode && !isLarger())) {
                    return false;
                }
                if (viewPager != null && view.getParent() != null) {
                    // True while the image can still move horizontally in this direction, so the
                    // pager waits. At an edge it is false, and the pager may take the swipe.
                    view.getParent().requestDisallowInterceptTouchEvent(canPanX(dx));
                }
                // dx and dy are the previous position minus the current one, so subtracting them
                // makes the image follow the finger.
                left -= dx;
                top -= dy;
                apply(true);
                return true;
            }
        });
        scales = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!settings.zoomEnabled) {
                    return false;
                }
                // A pinch may pass maxZoom up to maxZoom times overzoomFactor. With a factor of
                // 1.5 it can reach 3, and on release it springs back to 2.
                float target = Math.max(1f, Math.min(zoom * detector.getScaleFactor(),
                        settings.maxZoom * settings.overzoomFactor));
                zoomAround(target, detector.getFocusX(), detector.getFocusY());
                apply(true);
                return true;
            }
        });
    }

    public GestureSettings getSettings() {
        return settings;
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    public void bindViewPager(ViewPager pager) {
        this.viewPager = pager;
    }

    public void unbindViewPager(ViewPager pager) {
        if (viewPager == pager) {
            viewPager = null;
        }
    }

    boolean onTouchEvent(MotionEvent event) {
        scales.onTouchEvent(event);
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Overzoom and overscroll spring back when the fingers leave.
            if (zoom > settings.maxZoom) {
                // This zooms around the view's centre. The apply(false) below also removes any
                // overscroll left from a drag.
                zoomAround(settings.maxZoom, view.getWidth() / 2f, view.getHeight() / 2f);
            }
            apply(false);
        }
        // Every event is consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    /** Back to zoom 1 with the image placed by the gravity, e.g. after a new image or size. */
    void reset() {
        zoom = 1f;
        float scale = scale();
        // Layout direction 0 is left-to-right, so START and END resolve to LEFT and RIGHT before
        // masking.
        left = place(imageWidth() * scale, view.getWidth(), Gravity.getAbsoluteGravity(settings.gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.LEFT, Gravity.RIGHT);
        top = place(imageHeight() * scale, view.getHeight(), settings.gravity & Gravity.VERTICAL_GRAVITY_MASK, Gravity.TOP, Gravity.BOTTOM);
        apply(false);
    }

    /** The image's scale at zoom 1. */
    float fit() {
        float w = imageWidth();
        float h = imageHeight();
        // With no drawable, a drawable without intrinsic size, or a view not yet laid out, this
        // returns 1 so nothing divides by zero.
        if (w <= 0 || h <= 0 || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 1f;
        }
        float byWidth = view.getWidth() / w;
        float byHeight = view.getHeight() / h;
        float fit = settings.fitMethod == GestureSettings.FitMode.HORIZONTAL ? byWidth
                : settings.fitMethod == GestureSettings.FitMode.VERTICAL ? byHeight : Math.min(byWidth, byHeight);
        // Without fillViewport a small image is never enlarged. A 500x400 image in a 1000x800 view
        // gives byWidth = byHeight = 2, which is capped at 1.
        return settings.fillViewport ? fit : Math.min(fit, 1f);
    }

    float scale() {
        return fit() * zoom;
    }

    void zoomAround(float target, float focusX, float focusY) {
        float ratio = target / zoom;
        // The image point under the focus stays put. With left 0, focus 100 and zoom 1 to 2, left
        // becomes 100 - 100*2 = -100.
        left = focusX - (focusX - left) * ratio;
        top = focusY - (focusY - top) * ratio;
        zoom = target;
    }

    boolean isLarger() {
        float scale = scale();
        // The 0.5 px margin keeps float rounding from counting an exactly fitting image as larger.
        return imageWidth() * scale > view.getWidth() + 0.5f || imageHeight() * scale > view.getHeight() + 0.5f;
    }

    /** Whether a drag by dx (positive pulls the image left) still moves the image. */
    boolean canPanX(float dx) {
        float width = imageWidth() * scale();
        if (width <= view.getWidth() + 0.5f) {
            return false;
        }
        // In a 1000 px view with a 1500 px image, left ranges from -500 to 0. A positive dx can
        // move the image while left > -499.5, and a negative dx while left < -0.5.
        return dx > 0 ? left > view.getWidth() - width + 0.5f : left < -0.5f;
    }

    /**
     * Keeps the image on the view (or placed by the gravity when smaller), allowing the
     * overscroll while a gesture goes on, then sets the matrix.
     */
    void apply(boolean gesture) {
        float scale = scale();
        float width = imageWidth() * scale;
        float height = imageHeight() * scale;
        left = clamp(left, width, view.getWidth(), gesture ? settings.overscrollX : 0,
                Gravity.getAbsoluteGravity(settings.gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.LEFT, Gravity.RIGHT);
        top = clamp(top, height, view.getHeight(), gesture ? settings.overscrollY : 0,
                settings.gravity & Gravity.VERTICAL_GRAVITY_MASK, Gravity.TOP, Gravity.BOTTOM);
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        view.setImageMatrix(matrix);
    }

    static float clamp(float pos, float size, float room, float over, int gravity, int start, int end) {
        if (size <= room) {
            return place(size, room, gravity, start, end);
        }
        // In a 1000 px view with a 1500 px image and 50 px overscroll, pos is kept within -550 to
        // 50.
        return Math.max(room - size - over, Math.min(over, pos));
    }

    static float place(float size, float room, int gravity, int start, int end) {
        if (size > room && gravity != start && gravity != end) {
            return (room - size) / 2f;
        }
        // start aligns to 0, end to room minus size, and any other gravity centres. The result is
        // negative when the image is larger than the view.
        return gravity == start ? 0f : gravity == end ? room - size : (room - size) / 2f;
    }

    int imageWidth() {
        Drawable drawable = view.getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    int imageHeight() {
        Drawable drawable = view.getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }
}
