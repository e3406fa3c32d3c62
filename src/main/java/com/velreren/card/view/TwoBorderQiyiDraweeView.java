/*
 * Image view that draws two concentric stroked rings over its image: an outer one at the edge and
 * an inner one just inside it. Colours and widths come from XML attributes and default to 0. The
 * padding on every side is set to the sum of the two widths, so the image sits inside the rings.
 * Both radii come from half the width, with the vertical centre at half the height.
 */
package com.velreren.card.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.pluginlibrary.utils.ResourcesTool;

public class TwoBorderQiyiDraweeView extends QiyiDraweeView {
   int innerColor, innerWidth;
   int outerColor, outerWidth;
   Paint innerPaint = new Paint(), outerPaint = new Paint();

   public TwoBorderQiyiDraweeView(Context context, AttributeSet attributeSet) {
      this(context, attributeSet, 0);
   }

   public TwoBorderQiyiDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      ResourcesTool hookCls = ContextUtils.getResourcesTool(context);
      // Resolved through the theme with defStyleAttr, using the styleable array and indices looked
      // up by name.
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs, hookCls.getStyleableArray("TwoBorderQiyiDraweeView"), defStyleAttr,0);
      innerColor = a.getColor(hookCls.getStyleableId("TwoBorderQiyiDraweeView_innerColor"),0);
      innerWidth = a.getDimensionPixelSize(hookCls.getStyleableId("TwoBorderQiyiDraweeView_innerWidth"),0);
      outerColor = a.getColor(hookCls.getStyleableId("TwoBorderQiyiDraweeView_outerColor"),0);
      outerWidth = a.getDimensionPixelSize(hookCls.getStyleableId("TwoBorderQiyiDraweeView_outerWidth"),0);
      a.recycle();
      initPaints();
      int padding = innerWidth+outerWidth;
      setPadding(padding, padding,padding,padding);
   }

   void initPaints(){
      innerPaint.setStyle(Paint.Style. STROKE);
      innerPaint.setAntiAlias(true);
      innerPaint.setColor(innerColor);
      innerPaint.setStrokeWidth(innerWidth);
      outerPaint.setStyle(Paint.Style. STROKE);
      outerPaint.setAntiAlias(true);
      outerPaint.setColor(outerColor);
      outerPaint.setStrokeWidth(outerWidth);
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      int width = getWidth(), height = getHeight();
      int size = width>>1;
      // Strokes are centred on their radius, so each radius is pulled in by half its width. Width
      // 100, outer 4 and inner 6 give an outer ring spanning 46 to 50 from the centre and an inner
      // ring spanning 40 to 46.
      int innerRadius = size - outerWidth -(innerWidth>>1);
      canvas.drawCircle(width>>1,height>>1, innerRadius, innerPaint);
      canvas.drawCircle(width>>1, height>>1, size - (outerWidth>>1), outerPaint);
   }

   public void setInnerColor(int innerColor) {
      this.innerColor = innerColor;
      this.innerPaint.setColor(this.innerColor);
   }

   /**
    * Only the field changes: onDraw's inner radius uses it, but innerPaint's stroke width and the
    * padding keep their earlier values.
    */
   public void setInnerWidth(int innerWidth) { this.innerWidth = innerWidth;}

   public void setOuterColor(int outerColor) {
      this.outerColor = outerColor;
      this.outerPaint.setColor(this.outerColor);
   }

   /**
    * Updates the stroke width but not the padding; like the other setters, it does not ask for a
    * redraw.
    */
   public void setOuterWidth(int outerWidth) {
      this.outerWidth = outerWidth;
      this.outerPaint.setStrokeWidth(this.outerWidth);
   }
}
