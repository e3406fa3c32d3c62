/*
 * Image view whose width follows its height. A positive ratio, read from the wh_ratio attribute or
 * set with setRatio, makes onMeasure keep the height from the spec and set the width to ratio
 * times that height; otherwise BaseImageView measures normally.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecard.common.widget.BaseImageView;
import org.velreren.widget.R;
import com.velreren.baselib.utils.calc.FloatUtils;

public class KeepHeightRatioImageView extends BaseImageView {
    private float ratio;

    public KeepHeightRatioImageView(Context context) {
        // Without attributes, ratio stays 0, so measuring is left to the base class until setRatio
        // is called.
        super(context);
    }

    public KeepHeightRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public KeepHeightRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    @Override
    protected void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeepHeightRatioImageView, 0, 0);
        try {
            ratio = a.getFloat(R.styleable.KeepHeightRatioImageView_wh_ratio, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * {@inheritDoc}
     * 保持高度不变，然后宽度根据给定比例重新计算比较
     * 原先宽高都给定数值的情况，给定高度不变，宽度以高度计算，重设成新的比例宽高
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a height of 100 with ratio 1.5 gives a width of 150. Fractions are truncated,
        // and the mode of the height spec is not consulted.
        if (ratio > 0) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension((int)(ratio * height), height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        // Layout is requested only when the value actually changes, so repeated calls with the
        // same ratio cause no extra layout passes.
        if (!FloatUtils.floatsEqual(this.ratio, ratio)) {
            this.ratio = ratio;

            requestLayout();
        }
    }
}
