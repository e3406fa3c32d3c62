/*
 * Measures and positions its children in rows, starting a new row when the next child would pass
 * the right padding. onMeasure and onLayout both go through place, which measures the children in
 * the first pass and only positions them in the second, so both passes break the rows in the same
 * places. setAdapter replaces all children with the adapter's views, and onViewAdded gives each
 * added child a click handler that updates the selection and reports the child's index.
 */
package com.iqiyi.creation.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.creation.adapter.ListBaseAdapter;

/**
 * Lays its items out left to right, wrapping into new rows (or in one row only, the rest left
 * out), with a gap between items. Items come from an adapter; a tap on one selects it (several
 * at once when multi-checked) and tells the listener.
 */
public class AutoFlowLayout extends ViewGroup {
    /**
     * Used both between items in a row and between rows.
     */
    int horizontalSpace;
    boolean multiChecked;
    /**
     * When set, items that don't fit the first row are laid out at zero size instead of wrapping.
     */
    boolean singleLine;
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int index, View v);
    }

    public AutoFlowLayout(Context context) {
        super(context);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
        requestLayout();
    }

    public void setMultiChecked(boolean multiChecked) {
        this.multiChecked = multiChecked;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListBaseAdapter adapter) {
        // The old items are cleared first, so a second call replaces them rather than appending.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
    }

    public View getItemView(int index) {
        return getChildAt(index);
    }

    public void removeItem(int index) {
        removeViewAt(index);
    }

    @Override
    public void onViewAdded(final View child) {
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-choice mode clears every item before selecting the tapped one, so at most
                // one stays selected; multi-checked mode only toggles the tapped one.
                if (!multiChecked) {
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setSelected(false);
                    }
                }
                v.setSelected(multiChecked ? !v.isSelected() : true);
                if (listener != null) {
                    // indexOfChild looks up the current index, which stays right after removeItem
                    // shifts the later items.
                    listener.onItemClick(indexOfChild(v), v);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width means no limit, so place gets Integer.MAX_VALUE and puts every item
        // in one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Integer.MAX_VALUE;
        }
        int height = place(width, false);
        // The width is then the children's widths plus one gap between each pair plus the padding:
        // three items of 50 with a gap of 10 and no padding give 170.
        if (width == Integer.MAX_VALUE) {
            width = getPaddingLeft() + getPaddingRight();
            for (int i = 0; i < getChildCount(); i++) {
                width += getChildAt(i).getMeasuredWidth() + (i > 0 ? horizontalSpace : 0);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children keep the sizes measured in onMeasure; this pass only positions them within the
        // final width.
        place(r - l, true);
    }

    /** Measures (or lays out) the items in rows that fit the width; returns the height taken. */
    int place(int width, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        boolean rowFull = false;
        int right = width - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!layout) {
                // Each child is measured in UNSPECIFIED mode, so it takes its natural width
                // instead of being squeezed into what is left of the row; the wrap check below
                // handles overflow.
                measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(0, right - x), MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // An item wraps when it would pass the right edge, unless it is the first in its row,
            // which is placed even when wider than the row. With right 300, x 250 and w 80, 330 >
            // 300, so the item starts a new row.
            if (rowFull || (x > getPaddingLeft() && x + w > right)) {
                // Once one item doesn't fit, rowFull skips every later item too, even a narrower
                // one that would fit; skipped items get a zero-size layout so they draw nothing.
                if (singleLine) {
                    rowFull = true;
                    if (layout) {
                        child.layout(0, 0, 0, 0);
                    }
                    continue;
                }
                x = getPaddingLeft();
                y += rowHeight + horizontalSpace;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + horizontalSpace;
            rowHeight = Math.max(rowHeight, h);
        }
        // The last row's height is added here, because a row's height only reaches y when the next
        // row starts.
        return y + rowHeight + getPaddingBottom();
    }
}
