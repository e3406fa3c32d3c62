/*
 * Draws a horizontal row of filled dots as a page indicator, with the dot at the selected index in
 * the selected color and the rest in the normal color. Radius, colors, spacing, count and selected
 * index come from XML attributes in initAttributes or from the setters. Setters that change size
 * call requestLayout so onMeasure recomputes the wrap_content size, while the color and selection
 * setters only invalidate. onMeasure and onDraw share one geometry, dot i centered at paddingLeft
 * + r + (2r + interval) * i, so the measured width ends at the last dot's edge plus padding. One
 * shared Paint is recolored for each dot.
 */
package org.velreren.android.video.ui.skinpreview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.qypage.R;

public class SkinPreviewCirclePointIndicator extends View{
    int pointRadius;
    int normalPointColor;
    int selectedPointColor;
    float pointInterval;
    /**
     * Also the loop bound in onDraw; for a view built without XML attributes it stays zero and
     * nothing is drawn.
     */
    int totalPoints;
    /**
     * Zero-based; an index outside 0 to totalPoints - 1 leaves every dot in the normal color.
     */
    int currentSelectedNum;
    int defaultPointSize=10;
    int defaultPointSpacing=10;
    /**
     * Created in initAttributes and shared by all dots, so its color is set before each
     * drawCircle.
     */
    Paint paint;
    public SkinPreviewCirclePointIndicator(Context context) {
        this(context, null);
    }

    public SkinPreviewCirclePointIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinPreviewCirclePointIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SkinPreviewCirclePointIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context,attrs);
    }

    /*直接设置指定的半径*/
    public void setmRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        requestLayout();
        invalidate();
    }

    /*默认没有被选中的点的颜色为黑色*/
    public void setmNormalPointColor(int normalPointColor) {
        this.normalPointColor = normalPointColor;
        invalidate();
    }

    /*默认被选中的点的颜色为红色*/
    public void setmSelectedPointColor(int selectedPointColor) {
        this.selectedPointColor = selectedPointColor;
        invalidate();
    }

    /*执行点的间距，默认为10像素*/
    public void setmPointInterval(int pointInterval) {
        this.pointInterval = pointInterval;
        requestLayout();
        invalidate();
    }

    /*设置一共有多少个点*/
    public void setmTotalPointsNum(int totalPoints) {
        this.totalPoints = totalPoints;
        requestLayout();
        invalidate();
    }

    /*设置当前有哪个点是被选中的*/
    public void setmCurrentSelectedPointNum(int currentSelectedNum) {
        this.currentSelectedNum = currentSelectedNum;
        invalidate();
    }


    /**
     * 用于测量视图最佳的高度
     */
    int measureHeight(int pMeasureSpec) {
        int lResult = 0;
        int lSpecMode = MeasureSpec.getMode(pMeasureSpec);
        int lSpecSize = MeasureSpec.getSize(pMeasureSpec);
        // 测量到的高度值
        if (lSpecMode == MeasureSpec.EXACTLY) {
            lResult = lSpecSize; // 当他的高度是match_parent或者 是一个精确值（eg:210dp）用测量到的高度值
        } else {
            // 他的高度是 wrap_content 最佳高度=paddingTop+圆点直径+paddingBottom
            lResult = getPaddingTop() + pointRadius * 2 + getPaddingBottom();
            if (lSpecMode == MeasureSpec.AT_MOST) {
                // 如果绘制的高度比父控件大 通过wrap_content就不要去到它那么大（高度执行为其计算的高度）那我们去取小 (取决于父容器的大小)
                lResult = Math.min(lResult, lSpecSize);
            }
        }

        return lResult;
    }


    /**
     * 用于测量视图最佳的宽度
     */
    int measureWidth(int pMeasureSpec) {
        int lResult = 0;
        int lSpecMode = MeasureSpec.getMode(pMeasureSpec);
        int lSpecSize = MeasureSpec.getSize(pMeasureSpec);
        // 测量到的宽度值
        if (lSpecMode == MeasureSpec.EXACTLY) {
            lResult = lSpecSize; // 当他的宽度是match_parent或者 是一个精确值（eg:210dp）用测量到的宽度值
        } else {
            // 他的宽度是 wrap_content 最佳宽度=paddingLeft+圆点直径*总个数+圆点间距*（总个数-1）+paddingRight
            lResult = (int) (getPaddingLeft() + pointRadius + (pointRadius * 2 + pointInterval) * (totalPoints - 1)
                    + pointRadius + getPaddingRight());
            if (lSpecMode == MeasureSpec.AT_MOST) {
                // 如果绘制的宽度比父控件大 通过wrap_content就不要去到它那么大（宽度执行为其计算的宽度）那我们去取小 (取决于父容器的大小)
                lResult = Math.min(lResult, lSpecSize);
            }
        }

        return lResult;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All dots share one y, paddingTop + radius, matching the height from measureHeight.
        for (int i = 0; i < totalPoints; i++) {
            Paint paint2Use;
            if (i == currentSelectedNum) {
                paint2Use = paint;

                paint2Use.setColor(selectedPointColor);
            } else {
                paint2Use = paint;
                paint2Use.setColor(normalPointColor);
            }
            canvas.drawCircle(
                    // 考虑了圆点占据的直径
                    (float) getPaddingLeft() + pointRadius + (pointRadius * 2 + pointInterval) * i,
                    (float) getPaddingTop() + pointRadius,
                    // 圆点大小
                    pointRadius, paint2Use);
        }
    }



    /*初始化属性*/
    void initAttributes(Context mContext, AttributeSet attrs) {
        /*从xml（attr）读属性*/
        if (attrs != null) {
            // Runs only for XML inflation; a view built in code keeps Java defaults of zero
            // radius, zero count and colors of 0, which is fully transparent, until the setters
            // are called.
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CirclePointIndicator);
            // getDimension returns its fallback unconverted, so the defaults 5 and 10 here are
            // pixels, not dp; the radius is truncated to an int.
            pointRadius = (int) typedArray.getDimension(R.styleable.CirclePointIndicator_pointRadius, 5);
            normalPointColor = typedArray.getColor(R.styleable.CirclePointIndicator_normalPointColor, Color.BLACK);
            selectedPointColor = typedArray.getColor(R.styleable.CirclePointIndicator_selectedPointColor, Color.RED);
            pointInterval = typedArray.getDimension(R.styleable.CirclePointIndicator_pointInterval, 10);
            totalPoints = typedArray.getInt(R.styleable.CirclePointIndicator_totalPoints, 5);
            currentSelectedNum = typedArray.getInt(R.styleable.CirclePointIndicator_currentSelectedNum, 0);
            // Recycled after the last read; the TypedArray must not be used afterwards.
            typedArray.recycle();
        }

        /*属性初始化设置*/
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are measured from the same fields. The radius, interval and count
        // setters request a new layout, so this measure pass runs again after them.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

}
