/*
 * Draws a bitmap resource through a BitmapShader along a rounded-rectangle path. onBoundsChange
 * rebuilds the path and the shader's scaling from the bounds, and setCornerRadii rebuilds the path
 * too, so draw only fills the cached path. When the resource cannot be decoded, bitmap is null:
 * nothing is drawn and the intrinsic size is -1.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap resource drawn to fill the bounds, clipped to a rectangle with the given corner radii
 * (x, y pairs from the top-left corner, clockwise).
 */
public class RoundCornerDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * All eight radii start at 0, so corners are square until setCornerRadii is called, and
     * addRoundRect needs at least eight values.
     */
    private float[] radii = new float[8];

    public RoundCornerDrawable(Context context, int drawableRes) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        if (bitmap != null) {
            // CLAMP repeats the edge pixels outside the bitmap, though the matrix set in
            // onBoundsChange makes the bitmap cover the bounds exactly.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    public void setCornerRadii(float[] radii) {
        this.radii = radii;
        updatePath(getBounds());
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath(bounds);
        if (bitmap != null && !bounds.isEmpty()) {
            Matrix matrix = new Matrix();
            // FILL scales each axis on its own and ignores the aspect ratio, so a 100x50 bitmap in
            // 200x200 bounds is scaled by 2 across and 4 down.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(bounds), Matrix.ScaleToFit.FILL);
            paint.getShader().setLocalMatrix(matrix);
        }
    }

    private void updatePath(Rect bounds) {
        path.reset();
        path.addRoundRect(new RectF(bounds), radii, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
