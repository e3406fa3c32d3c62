package com.iqiyi.paopao.base.utils;

import android.view.View;

/**
 * Measures a view at a width to height ratio: the height follows the width that the parent
 * offers. A ratio of 0 or less keeps the specs that were asked.
 */
public class AspectClosure {
    float aspectRatio;
    int widthMeasureSpec;
    int heightMeasureSpec;

    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
    }

    public void measure(int widthSpec, int heightSpec) {
        widthMeasureSpec = widthSpec;
        heightMeasureSpec = heightSpec;
        int width = View.MeasureSpec.getSize(widthSpec);
        if (aspectRatio > 0 && width > 0) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), View.MeasureSpec.EXACTLY);
        }
    }

    public int getWidthMeasureSpec() {
        return widthMeasureSpec;
    }

    public int getHeightMeasureSpec() {
        return heightMeasureSpec;
    }
}
