/*
 * TextView that outlines its text by drawing it twice. The first pass sets the stroke color and
 * stroke style on the shared paint and calls super.onDraw. The text color is then restored, the
 * paint is set back to fill, and super.onDraw runs again. Stroke color and width come from the
 * DanmakuStrokeTextView style attributes. Dark text forces the stroke color to -1.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class StrokeTextView
  extends TextView
{
  /**
   * Private and never reassigned, so the outline pass always runs.
   */
  private boolean strokeEnabled = true;
  private int strokeColor;
  private int strokeWidth;
  /**
   * Initialized after the super constructor, from the view's own paint, so every change to it also
   * affects the TextView's drawing.
   */
  TextPaint textPaint = getPaint();
  
  /**
   * This constructor reads no attributes, so strokeColor and strokeWidth stay 0.
   */
  public StrokeTextView(Context context)
  {
    super(context);
  }
  
  public StrokeTextView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    TypedArray array = context.obtainStyledAttributes(attrs, com.velreren.danmaku.R.styleable.DanmakuStrokeTextView, defStyleAttr, 0);
    // Defaults apply when the attribute is missing: color -16777216 and width 2 pixels.
    this.strokeColor = array.getColor(com.velreren.danmaku.R.styleable.DanmakuStrokeTextView_stroke_border_color, -16777216);
    this.strokeWidth = array.getDimensionPixelSize(com.velreren.danmaku.R.styleable.DanmakuStrokeTextView_stroke_border_width, 2);
    array.recycle();
  }
  
  private boolean isDarkColor(@ColorInt int color)
  {
    // Weighted luminance 0.299 R + 0.587 G + 0.114 B; dark means luminance at or below 127.5. Gray
    // (100,100,100) gives 1 - 100/255 = 0.61, so dark; (200,200,200) gives 0.22, so not dark.
    return 1.0D - (Color.red(color) * 0.299D + Color.green(color) * 0.587D + Color.blue(color) * 0.114D) / 255.0D >= 0.5D;
  }
  
  private void setTextColorUseReflection(int color)
  {
    try
    {
      // TextView.onDraw sets the paint color from this private field, so writing it makes
      // super.onDraw use the new color. On failure the stack trace is printed and only the paint
      // color changes.
      Field field = TextView.class.getDeclaredField("mCurTextColor");
      field.setAccessible(true);
      field.set(this, Integer.valueOf(color));
      field.setAccessible(false);
    }
    catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e)
    {
      e.printStackTrace();
    }
    this.textPaint.setColor(color);
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    // This overwrite persists: once dark text has been drawn, the stroke color stays -1 even if
    // the text turns light, until setStrokeColor is called.
    if (isDarkColor(getTextColors().getDefaultColor())) {
      this.strokeColor = -1;
    }
    if (this.strokeEnabled)
    {
      // First pass draws the outline, the second pass below draws the fill
      setTextColorUseReflection(this.strokeColor);
      this.textPaint.setStrokeWidth(this.strokeWidth);
      this.textPaint.setStyle(Paint.Style.STROKE);
      super.onDraw(canvas);
      // Resets the paint for the fill pass, clearing fake bold and any shadow layer, so the second
      // draw shows plain filled text over the outline.
      setTextColorUseReflection(getTextColors().getDefaultColor());
      this.textPaint.setStrokeWidth(0.0F);
      this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      this.textPaint.setFakeBoldText(false);
      this.textPaint.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
    }
    // With stroke disabled, this is the only draw and the text is drawn normally.
    super.onDraw(canvas);
  }
  
  /**
   * Takes effect on the next draw, but onDraw replaces it with -1 whenever the text color is dark.
   */
  public void setStrokeColor(int strokeColor)
  {
    this.strokeColor = strokeColor;
  }
}
