/*
 * Turns an array of tag entries into one TextView child each and gives each tap to the listener,
 * along with the entry and its index. onMeasure places the tags in rows, wrapping when the next
 * tag would pass the width, and hides (GONE) every tag past maxRowNum rows. onLayout then repeats
 * the same wrapping over the visible tags only. So the visibility set while measuring decides what
 * gets laid out.
 */
package org.teldetix.android.widgets.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Tags laid out left to right in rows, at most maxRowNum rows within maxWidth; a tapped tag goes to the listener. */
public class TagGroup extends ViewGroup {

    public interface OnTagItemClickListener<T> {
        void onTagItemClick(DetailTagEntity<T> tag, int position);
    }

    /**
     * Both limits start unbounded, so by default every tag is shown at the full width offered.
     */
    int maxWidth = Integer.MAX_VALUE;
    int maxRowNum = Integer.MAX_VALUE;
    /**
     * The gap between tags and between rows, and also the tags' padding.
     */
    int spacing;
    OnTagItemClickListener listener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight density-independent pixels, in device pixels.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }

    public void setMaxRowNum(int maxRowNum) {
        this.maxRowNum = maxRowNum;
        requestLayout();
    }

    public void setOnTagItemClickListener(OnTagItemClickListener listener) {
        this.listener = listener;
    }

    public void setTags(final DetailTagEntity[] tags) {
        // Replaces all the tags, so a second call never adds to the first.
        removeAllViews();
        for (int i = 0; i < tags.length; i++) {
            // Copied into a final local so each click handler keeps its own index.
            final int position = i;
            TextView view = new TextView(getContext());
            // A null entry still takes a slot, with empty text, and its tap still reports null and
            // that index.
            view.setText(tags[i] == null ? "" : tags[i].tag);
            view.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagItemClick(tags[position], position);
                    }
                }
            });
            addView(view);
        }
    }

    /**
     * Every child must be a TextView, which holds for children made by setTags; a position outside
     * the range leaves every tag in the unselected colour.
     */
    public void setSelectedTag(int position, int selectedColor, int unselectedColor) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? selectedColor : unselectedColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit from the parent, maxWidth alone decides the width, and that may be
        // unbounded.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxWidth
                : Math.min(MeasureSpec.getSize(widthMeasureSpec), maxWidth);
        int x = 0, y = 0, rowHeight = 0, rows = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag is capped at the row width, so a single long tag fits a row by itself.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // A row wraps only if it already holds a tag. For example, at width 300 with spacing
            // 16 and three tags of 120, x is 272 after two tags, and 272 + 120 > 300 sends the
            // third to row 2.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                rows++;
                x = 0;
                // Once past the last allowed row, y and rowHeight stay fixed, so hidden tags add
                // no height.
                if (rows <= maxRowNum) {
                    y += rowHeight + spacing;
                    rowHeight = 0;
                }
            }
            // Tags past the last allowed row are not shown.
            child.setVisibility(rows > maxRowNum ? GONE : VISIBLE);
            if (rows <= maxRowNum) {
                x += child.getMeasuredWidth() + spacing;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
        }
        // With an unbounded width, the width is the current row's running x, which includes its
        // trailing spacing; the height is the top of the last visible row plus that row's height,
        // or 0 for no tags.
        setMeasuredDimension(width == Integer.MAX_VALUE ? x : width, getChildCount() == 0 ? 0 : y + rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Tags hidden in onMeasure are skipped, so they take no place in the rows.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Uses the same wrapping rule as onMeasure, applied to the width actually given.
            if (x > 0 && x + child.getMeasuredWidth() > r - l) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
