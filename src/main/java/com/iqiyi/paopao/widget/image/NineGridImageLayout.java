package com.iqiyi.paopao.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A nine-grid of images: up to nine cells of its adapter, three a row, square cells that share the
 * width with a gap between them. A single image takes its own size from measureSingleImage (at most
 * two cells and the gap wide, unless the subclass sizes it otherwise), never wider than the grid.
 */
public abstract class NineGridImageLayout extends ViewGroup {
    static final int MAX_CELLS = 9;
    static final int COLUMNS = 3;

    /** How the subclass shows its images (e.g. 0 in lists, 2 on detail pages). */
    protected int showStyle;
    int singleImgWidth;
    int singleImgHeight;
    int gap;
    NineGridImageAdapter adapter;

    public NineGridImageLayout(Context context) {
        super(context);
    }

    public NineGridImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSingleImgWidth(int width) {
        singleImgWidth = width;
    }

    public void setSingleImgHeight(int height) {
        singleImgHeight = height;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    public void setGap(int gap) {
        this.gap = gap;
        requestLayout();
    }

    /** Makes and binds a cell for each item, at most nine. */
    public void setAdapter(NineGridImageAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < Math.min(MAX_CELLS, adapter.getCount()); i++) {
            View cell = adapter.onCreateView(this, 0);
            adapter.onBindView(getContext(), cell, i);
            addView(cell);
        }
    }

    /**
     * The size {width, height} of a single image, for a screen imageMinWidth wide and cells
     * hPadding wide with borderWidth between them: the size set by setSingleImgWidth/Height.
     */
    public int[] measureSingleImage(int imageMinWidth, int hPadding, int borderWidth) {
        return new int[]{singleImgWidth, singleImgHeight};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int cell = Math.max(0, (width - gap * (COLUMNS - 1)) / COLUMNS);
        int count = getChildCount();
        int height = 0;
        if (count == 1) {
            int[] size = measureSingleImage(getResources().getDisplayMetrics().widthPixels, cell, gap);
            int w = Math.min(width, size[0]);
            int h = size[0] > width && size[0] > 0 ? size[1] * width / size[0] : size[1];
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            height = h;
        } else if (count > 1) {
            int rows = (count + COLUMNS - 1) / COLUMNS;
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
            height = rows * cell + (rows - 1) * gap;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % COLUMNS) * (child.getMeasuredWidth() + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
