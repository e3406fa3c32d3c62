/*
 * A horizontally scrolling row that holds its child views in one inner LinearLayout and gives each
 * of them the same width. setViews replaces that inner layout with a new one filled with the given
 * views. It then calls setAverage, which runs layoutChildren to give every child childWidth and
 * the end margins. childWidth, margin and showWidth are only stored by their setters, so set them
 * before setViews or setAverage if the layout is to use them.
 */
package com.velreren.card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

public class AverageHorizontalView extends HorizontalScrollView {
    int average = -1;//显示完整个数
    float lastShowRatio = 0.0f;//最后一个显示比例
    int margin = -1;//margin

    int showWidth = -2;//自身大小
    int childWidth = 0;//生成的子view宽度

    LinearLayout container;

    /**
     * This returns early only when showWidth is exactly 0, so its initial -2 passes. Nothing
     * changes unless average is positive. The first child gets margin on its left and the last
     * child on its right. With a single child only the left margin is applied, because the first
     * branch wins. The new params replace any the children already had.
     */
    void layoutChildren() {
        if (showWidth == 0) return;
        int childCnt = container.getChildCount();
        if (average > 0 && childCnt > 0) {
            LinearLayout.LayoutParams params;
            for (int i = 0; i < childCnt; i++) {
                if (i == 0) {
                    params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.leftMargin = margin;
                } else if (i == childCnt - 1) {
                    params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.rightMargin = margin;
                } else {
                    params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                params.width = childWidth;
                container.getChildAt(i).setLayoutParams(params);
            }
        }
    }

    /**
     * The container is the scroll view's only direct child; setViews removes it and builds a new
     * one.
     */
    void createContainer(Context context) {
        container = new LinearLayout(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(container, params);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public AverageHorizontalView(Context context) {
        this(context, null);
    }

    public AverageHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AverageHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createContainer(context);
    }

    public void setMargin(int margin) {
        if (this.margin == margin)
            return;
        this.margin = margin;
        container.setPadding(0, container.getPaddingTop(), 0, container.getPaddingBottom());
    }

    public void setChildWidth(int childWidth) {
        this.childWidth = childWidth;

    }

    public void setAverage(int average) {
        this.average = average;
        layoutChildren();
    }


    public void setLastShowRatio(float last) {
        this.lastShowRatio = last;
    }

    public void setShowWidth(int width){
        this.showWidth = width;
    }

    public void setViews(int average, List<? extends View> views) {
        if(views == null) return;
        int childCnt = container.getChildCount();
        // Nothing is rebuilt when both the average and the view count match the current ones, even
        // if the list holds different views.
        if(this.average == average && views.size() == childCnt) return;
        // This removes the old container together with every child it held.
        removeAllViews();
        createContainer(getContext());
        if (!views.isEmpty()){
            for(int i = 0; i < views.size(); i++){
                View v = views.get(i);
                // A view can have only one parent, so each view is detached from its current
                // parent before it is added.
                if(v.getParent() != null){
                    ((ViewGroup)v.getParent()).removeView(v);
                }
                container.addView(v);
            }
        }
        // setAverage also runs layoutChildren, so the new children get their widths and margins
        // here.
        setAverage(average);
    }
}
