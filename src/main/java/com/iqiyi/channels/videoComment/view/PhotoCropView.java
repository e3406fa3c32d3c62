package com.iqiyi.channels.videoComment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The crop page's picture: a focus frame as wide as the view (its height set by the page from the
 * aspect ratio) in the middle, the picture scaled to cover it and dragged under it; the crop is
 * what the frame shows.
 */
public class PhotoCropView extends ImageView {
    int focusHeight;
    final Matrix matrix = new Matrix();
    final Paint shade = new Paint();
    float lastX;
    float lastY;

    public PhotoCropView(Context context) {
        this(context, null);
    }

    public PhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shade.setColor(Color.argb(0x99, 0, 0, 0));
    }

    public int getFocusWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int height) {
        focusHeight = height;
        fit();
        invalidate();
    }

    RectF focusRect() {
        float top = (getHeight() - focusHeight) / 2f;
        return new RectF(0, top, getFocusWidth(), top + focusHeight);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Scales the picture to cover the focus frame, centred on it. */
    void fit() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF focus = focusRect();
        float scale = Math.max(focus.width() / d.getIntrinsicWidth(), focus.height() / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(focus.centerX() - d.getIntrinsicWidth() * scale / 2, focus.centerY() - d.getIntrinsicHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable d = getDrawable();
        if (d == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // the picture moves with the finger but never uncovers the frame
            RectF shown = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(shown);
            RectF focus = focusRect();
            float dx = Math.max(focus.right - shown.right, Math.min(focus.left - shown.left, event.getX() - lastX));
            float dy = Math.max(focus.bottom - shown.bottom, Math.min(focus.top - shown.top, event.getY() - lastY));
            matrix.postTranslate(dx, dy);
            setImageMatrix(matrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF focus = focusRect();
        canvas.drawRect(0, 0, getWidth(), focus.top, shade);
        canvas.drawRect(0, focus.bottom, getWidth(), getHeight(), shade);
    }

    /** What the focus frame shows, drawn into a bitmap of the given size. */
    public Bitmap getCroppedBitmap(int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Drawable d = getDrawable();
        if (d == null) {
            return out;
        }
        RectF focus = focusRect();
        Canvas canvas = new Canvas(out);
        canvas.scale(width / focus.width(), height / focus.height());
        canvas.translate(-focus.left, -focus.top);
        canvas.concat(matrix);
        d.draw(canvas);
        return out;
    }
}
