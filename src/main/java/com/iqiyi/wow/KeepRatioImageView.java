/*
 * Image view whose height follows its width. A positive ratio from the ratio attribute or
 * setHeightRatio makes onMeasure keep the spec width and set the height to width times ratio; zero
 * or a negative ratio leaves measuring to BaseImageView.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecard.common.widget.BaseImageView;
import org.velreren.widget.R;

public class KeepRatioImageView extends BaseImageView {
    private float ratio;

    public KeepRatioImageView(Context context) {
        // Only the two-argument constructor reads attributes; this one leaves ratio at 0.
        super(context);
    }

    public KeepRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeepRatioImageView, 0, 0);
        try {
            this.ratio = a.getFloat(R.styleable.KeepRatioImageView_ratio, 0);
        } finally {
            a.recycle();
        }
    }

    public double getHeightRatio() {
        return (double) this.ratio;
    }

    /**
     * {@inheritDoc}
     * 保持宽度不变，然后高度根据给定比例重新计算比较 
     * 原先宽高都给定数值的情况，给定宽度不变，高度以宽度计算，重设成新的比例宽高
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.ratio > 0.0f) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width of 300 with ratio 0.5 gives a height of 150, truncated toward zero.
            setMeasuredDimension(width, (int) (((float) width) * this.ratio));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHeightRatio(float ratio) {
        // Changes smaller than 1e-6 count as equal and skip the relayout.
        if (Math.abs(this.ratio - ratio) > 1e-06F) {
            this.ratio = ratio;
            requestLayout();
        }
    }
}
