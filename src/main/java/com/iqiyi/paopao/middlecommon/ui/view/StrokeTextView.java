/*
 * Draws text with an outline by running TextView's drawing twice. The first pass uses the stroke
 * color, the stroke width, fill-and-stroke style and fake bold. The paint is then restored and the
 * text is drawn again in the normal color on top, so only the lower pass shows the outline.
 */
package com.iqiyi.paopao.middlecommon.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iqiyi.paopao.common.R;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Both the border color and the border width default to 0 when the attributes are absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView, defStyle, 0);

        // 获取描边颜色和宽度
        strokeColor = typedArray.getColor(R.styleable.StrokeTextView_stroke_text_border_color, 0);

        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.StrokeTextView_stroke_text_border_width, 0);
        typedArray.recycle();
    }

    int strokeColor;
    int strokeWidth;
    boolean strokeEnabled = true;
    /**
     * getPaint returns the paint TextView draws with, so changes made here affect super.onDraw.
     */
    TextPaint textPaint = getPaint();
    TextPaint strokePaint;

    @Override
    public void onDraw(Canvas canvas) {

        // 如果描边属性值为true 才进行描边操作；否则对文字进行正常的绘制
        if (strokeEnabled) {
            setTextColorUseReflection(strokeColor);
            textPaint.setStrokeWidth(strokeWidth);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setFakeBoldText(true); //加粗
            textPaint.setShadowLayer(1, 0, 0, 0); //清除阴影

            super.onDraw(canvas);

            setTextColorUseReflection(getTextColors().getDefaultColor());
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setFakeBoldText(false);//取消加粗
            textPaint.setShadowLayer(0, 0, 0, 0); //清除阴影
        }
        super.onDraw(canvas);
    }

    /**
     * Writes TextView's current-color field directly because onDraw copies that value into the
     * paint, so setting the paint alone would be overwritten; setTextColor would also request a
     * new draw. A failed lookup is only printed, and the paint color is still set.
     */
    void setTextColorUseReflection(int color) {
        Field textColorField;
        try {
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        textPaint.setColor(color);
    }
}
