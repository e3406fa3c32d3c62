/*
 * Draws a placeholder: a path over the bounds, with the chosen corners rounded, filled with the
 * fill colour. On top goes the icon bitmap, centred and unscaled, or, when there is no icon but a
 * colour is set, a small circle in that colour. Every setter stores its value and calls
 * invalidateSelf so the next draw uses it. The drawable's alpha scales the fill and the circle,
 * and an external colour filter overrides the icon tint.
 */
package com.iqiyi.wow;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The placeholder a drawee shows until its image loads: the bounds filled with the fill colour,
 * with the chosen corners rounded, and the icon (tinted with the colour, if one is set) centred.
 */
public class PlaceholderDrawable extends Drawable {
    final Resources resources;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Path path = new Path();
    final float radius;
    boolean[] corners = new boolean[4];
    int fillColor = Color.TRANSPARENT;
    int color;
    boolean hasColor;
    Bitmap icon;
    int alpha = 255;
    ColorFilter colorFilter;

    public PlaceholderDrawable(View host) {
        resources = host.getResources();
        // The corner radius is 4dp in pixels; at density 2 that is 8px.
        radius = 4 * resources.getDisplayMetrics().density;
    }

    public void setIconResource(int resId) {
        icon = resId == 0 ? null : BitmapFactory.decodeResource(resources, resId);
        invalidateSelf();
    }

    public void setRoundCorners(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        // The order top-left, top-right, bottom-right, bottom-left matches the clockwise corner
        // order that addRoundRect reads from the radii array.
        corners = new boolean[]{topLeft, topRight, bottomRight, bottomLeft};
        invalidateSelf();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidateSelf();
    }

    public void setColor(int color) {
        this.color = color;
        hasColor = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            // Each corner takes an x and a y radius, so corner i fills slots 2i and 2i+1; rounding
            // only topLeft gives {r, r, 0, 0, 0, 0, 0, 0}.
            radii[2 * i] = radii[2 * i + 1] = corners[i] ? radius : 0;
        }
        path.reset();
        path.addRoundRect(new RectF(b), radii, Path.Direction.CW);
        paint.setColorFilter(colorFilter);
        paint.setColor(fillColor);
        // Scales the fill colour's own alpha by the drawable alpha: a fill alpha of 128 with
        // setAlpha(128) gives 128 * 128 / 255 = 64.
        paint.setAlpha(Color.alpha(fillColor) * alpha / 255);
        canvas.drawPath(path, paint);
        if (icon != null) {
            // Replaces the fill colour left on the paint, so the icon's alpha comes from the
            // drawable alpha alone and not from the fill colour.
            paint.setColor(Color.BLACK);
            paint.setAlpha(alpha);
            // SRC_IN keeps the icon's shape and transparency but paints its pixels with color.
            paint.setColorFilter(colorFilter != null ? colorFilter
                    : hasColor ? new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) : null);
            // Centring subtracts half the bitmap size from the bounds centre: 100x60 bounds with a
            // 24px icon put it at left 38, top 18.
            canvas.drawBitmap(icon, b.centerX() - icon.getWidth() / 2f, b.centerY() - icon.getHeight() / 2f, paint);
        } else if (hasColor) {
            paint.setColor(color);
            paint.setAlpha(Color.alpha(color) * alpha / 255);
            // The circle's radius is a sixth of the shorter side: 120x90 bounds give 15.
            canvas.drawCircle(b.centerX(), b.centerY(), Math.min(b.width(), b.height()) / 6f, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since uncovered corners, the alpha and the fill colour
        // can all leave see-through pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
