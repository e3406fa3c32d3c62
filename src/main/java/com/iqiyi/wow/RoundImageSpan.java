/*
 * Image span that draws its bitmap as a round image with a thin outline. The drawn size is the
 * diameter minus a border width on each side. draw scales the bitmap to that size, fills a rounded
 * rectangle through a clamped BitmapShader, and then strokes the same rectangle 2 pixels wide.
 * getSize reports the same size so text layout leaves matching room.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ImageSpan;

public class RoundImageSpan
  extends ImageSpan
{
  /**
   * Read from resources when the span is constructed, so DanmakuGlobals.appContext must already be
   * set by then.
   */
  private int borderWidth = DanmakuGlobals.appContext.getResources().getInteger(com.velreren.danmaku.R.integer.fake_border_width);
  private Bitmap bitmap;
  private float diameter;
  
  public RoundImageSpan(Context context, Bitmap bitmap, float diameter)
  {
    super(context, bitmap);
    this.bitmap = bitmap;
    this.diameter = diameter;
  }
  
  /**
   * Example: diameter 40 and border 3 give 40 - 6 = 34; a fractional result is truncated.
   */
  private int computeDrawSize()
  {
    return (int)(this.diameter - this.borderWidth * 2);
  }
  
  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
  {
    int size = computeDrawSize();
    if (this.bitmap != null) {
      // The scaled copy replaces the field, so from the first draw on the bitmap is already size
      // by size.
      this.bitmap = Bitmap.createScaledBitmap(this.bitmap, size, size, true);
    }
    canvas.save();
    // Center the image vertically inside the line, shifted by the border width
    float offsetY = (bottom - top - this.bitmap.getHeight()) / 2 + top + this.borderWidth;
    canvas.translate(x + this.borderWidth, offsetY);
    int offset;
    // Nonzero only when half the bitmap width exceeds the size; after scaling to size, half the
    // width is smaller, so size 34 gives 17 - 34 < 0 and offset 0.
    if (this.bitmap.getWidth() / 2 - size > 0) {
      offset = this.bitmap.getWidth() / 2 - size;
    } else {
      offset = 0;
    }
    RectF rect = new RectF(offset, offset, offset + size, offset + size);
    // Insetting pulls each edge in by the border, so a 34-pixel square becomes 28 pixels wide.
    rect.inset(this.borderWidth, this.borderWidth);
    Paint fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setShader(new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    // size / 2 is integer division before the float conversion, so 35 gives a radius of 17.
    float radius = size / 2;
    canvas.drawRoundRect(rect, radius, radius, fillPaint);
    Paint strokePaint = new Paint();
    strokePaint.setAntiAlias(true);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(-1);
    strokePaint.setStrokeWidth(2.0F);
    canvas.drawRoundRect(rect, radius, radius, strokePaint);
    canvas.restore();
  }
  
  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics)
  {
    // Only the width is returned; fontMetrics is not changed, so line height comes from the text.
    return computeDrawSize();
  }
}
