/*
 * ViewPager that draws the page nearest the center on top of its neighbours and, through
 * ScalePageTransformer, shrinks pages as they move away from the center. Only one page change
 * listener is kept: adding a new one removes the last one added through this method. A page whose
 * view tag is a PageScaleListener hears each scale the transformer applies.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

public class GalleryView extends ViewPager {
    public GalleryView(Context context) {
        super(context);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnPageChangeListener pageChangeListener;

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        this.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = listener;
        super.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 重写绘制顺序，使处于中间的Item最后绘制。
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // Custom ordering is switched on at every call. The centered child is the one whose left
        // edge lies within 10% of the client width from the scroll position.
        setChildrenDrawingOrderEnabled(true);
        int currentChild = -1;
        int scrollX = getScrollX();

        for (int k = 0; k < childCount; k++) {
            View childView = getChildAt(k);
            /**
             * 计算当前滚动距离占ViewPager的宽度百分比
             * <0.1表示正中间的Item
             */
            float scale = BigDecimal.valueOf(childView.getLeft())
                    .add(BigDecimal.valueOf(-scrollX))
                    .divide(
                            BigDecimal.valueOf(getClientWidthNew()),
                            10, BigDecimal.ROUND_HALF_UP)
                    .floatValue();
            if (Math.abs(scale) < 0.1f) {
                currentChild = k;
            }
        }
        // Example with 5 children and child 1 centered: i 0 to 4 map to 0, 4, 3, 2, 1, so the
        // centered child draws last and the children after it draw in reverse; with no centered
        // child, the default order is used.
        if (currentChild < 0) {
            return super.getChildDrawingOrder(childCount, i);
        } else if (i == childCount - 1) {
            return currentChild;
        } else if (i >= currentChild) {
            //重新计算绘制顺序
            return childCount - 1 - (i - currentChild);
        } else {
            return i;
        }
    }

    /**
     * Width inside the horizontal padding, against which each page's offset is measured.
     */
    int getClientWidthNew() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    public static class ScalePageTransformer implements ViewPager.PageTransformer {
        float minScale = 0.2f;

        /**
         * Values outside (0, 1) are ignored, and 0.2 is kept.
         */
        public ScalePageTransformer(float minScale) {
            if (minScale > 0 && minScale < 1) {
                this.minScale = minScale;
            }
        }

        @Override
        public void transformPage(View view, float v) {
            // Pages more than one position away keep whatever scale they last had.
            if (Math.abs(v) > 1) {
                return;
            }
            // Together these give scale = 1 - min(|v|, minScale): with minScale 0.2, v = 0.1 gives
            // 0.9 and v = -0.5 gives 0.8, so minScale caps how much a page shrinks.
            float reallyAbs = Math.abs(v) > minScale ? (v > 0 ? minScale : -minScale) : v;
            float scale = v < 0 ? BigDecimal.valueOf(1)
                    .add(BigDecimal.valueOf(reallyAbs)).floatValue() :
                    BigDecimal.valueOf(1)
                            .add(BigDecimal.valueOf(-reallyAbs))
                            .floatValue();
            view.setScaleY(scale);
            view.setScaleX(scale);

            // A page whose tag is a PageScaleListener is told the applied scale and the cap.
            Object tag = view.getTag();
            if (tag instanceof PageScaleListener) {
                PageScaleListener scaleListener = (PageScaleListener) tag;
                scaleListener.onPageScaled(scale, minScale);
            }
        }
    }

    public interface PageScaleListener {
        void onPageScaled(float scale, float minScale);
    }
}
