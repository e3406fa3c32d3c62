/*
 * Draws a filled triangle pointing one of four ways inside its bounds, using one Paint whose
 * color, alpha and filter callers can change. The triangle Path is rebuilt on every bounds change,
 * and built on first draw if no bounds change has come yet. The direction value picks the shape,
 * and for the upward shape the flipped flag insets it.
 */
package com.iqiyi.wow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;

/**
 * Draw direction indicator
 */
public class ArrowDrawable extends ColorDrawable {
  Path path;

  /**
   * Holds the color, alpha and filter. The ColorDrawable setters are overridden to change this
   * paint, so changes show on the next draw.
   */
  final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  int offset;
  boolean flipped = false;

  final int direction;
  final int clearColor = Color.TRANSPARENT;

  public ArrowDrawable(@ColorInt int color, int direction, int offset, boolean flipped) {
    super();
    paint.setColor(color);
    this.direction = direction;
    this.offset = offset;
    this.flipped = flipped;
  }

  /**
   * Builds the triangle in bound-local coordinates, from 0 to width and 0 to height, ignoring
   * bounds.left and bounds.top. A direction outside 0 to 3 leaves the path empty, so nothing is
   * drawn.
   */
  synchronized void updatePath(Rect bounds) {
    path = new Path();
    int halfWidth = bounds.width() / 2;
    int height = bounds.height();
    switch (direction) {
      case 0:
        // pointing left
        path.moveTo(bounds.width(), bounds.height());
        path.lineTo(0, bounds.height() / 2);
        path.lineTo(bounds.width(), 0);
        path.lineTo(bounds.width(), bounds.height());
        break;
      case 1:
        // pointing up
        if (flipped) {
          // The flipped shape is inset 5 pixels at the base corners and the apex. For example,
          // width 20 and height 10 give (5,10), (10,5) and (15,10).
          path.moveTo(5, bounds.height());
          path.lineTo(halfWidth, 5);
          path.lineTo(halfWidth * 2 - 5, bounds.height());
          path.lineTo(-2, bounds.height());
        } else {
          // Unflipped spans the full width. For example, width 20 gives (0,h), (10,0), (20,h).
          path.moveTo(0, bounds.height());
          path.lineTo(halfWidth, 0);
          path.lineTo(bounds.width(), bounds.height());
          path.lineTo(0, bounds.height());
        }
        break;
      case 2:
        // pointing right
        path.moveTo(0, 0);
        path.lineTo(bounds.width(), bounds.height() / 2);
        path.lineTo(0, bounds.height());
        path.lineTo(0, 0);
        break;
      case 3:
        // pointing down
        path.moveTo(0, 0);
        path.lineTo(halfWidth, height);
        path.lineTo(bounds.width(), 0);
        path.lineTo(0, 0);
        break;
    }
    path.close();
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawColor(clearColor);

    // Path stays null until onBoundsChange or the first draw. The lazy build uses the current
    // getBounds().
    if (path == null) {
      updatePath(getBounds());
    }
    canvas.drawPath(path, paint);
  }

  @Override
  public int getOpacity() {
    if (paint.getColorFilter() != null) {
      return PixelFormat.TRANSLUCENT;
    }

    // The top byte of the ARGB color is alpha. 255 is opaque, 0 is transparent, and anything
    // between is translucent; for example, 0x80FF0000 yields 128, which is translucent.
    switch (paint.getColor() >>> 24) {
      case 255:
        return PixelFormat.OPAQUE;
      case 0:
        return PixelFormat.TRANSPARENT;
    }
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // Rebuilt right away so the next draw matches the new size.
    updatePath(bounds);
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColor(@ColorInt int color) {
    paint.setColor(color);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    paint.setColorFilter(cf);
  }
}
