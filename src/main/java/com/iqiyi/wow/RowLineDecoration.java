/*
 * Uses the block's bottom vertical splitter as the gap between neighbouring children of a row. Its
 * height becomes the right offset of every child but the last, and onDraw paints that gap in the
 * splitter's colour.
 */
package com.iqiyi.wow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import venus.card.entity.BlockEntity;
import venus.card.entity.SplitterLineBean;

/**
 * Draws the block's vertical splitter between two neighbouring child blocks, and leaves room for it.
 * Without a splitter nothing is drawn.
 */
public class RowLineDecoration extends SpacingDecoration {
    SplitterLineBean line;
    Paint paint = new Paint();

    public RowLineDecoration(BlockEntity entity, JSONObject config) {
        super(config);
        line = entity == null || entity.vSplitters == null ? null : entity.vSplitters.bottomBean;
        // With no splitter, or a height of 0 or less, horizontalSpacing keeps whatever
        // SpacingDecoration set from config, and the paint keeps its default colour.
        if (line != null && line.height > 0) {
            horizontalSpacing = line.height;
            paint.setColor(Color.parseColor(line.color == null ? SplitterLineBean.DEFAULT_COLOR : line.color));
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only positions before the last get the gap: with 3 items, positions 0 and 1 get it and
        // position 2 gets none.
        if (parent.getAdapter() != null && position >= 0 && position < parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, horizontalSpacing, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (horizontalSpacing <= 0 || parent.getAdapter() == null) {
            return;
        }
        int last = parent.getAdapter().getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= last) {
                continue;
            }
            // The bar fills the gap to the right of the child, with marginleft insetting its top
            // and marginright its bottom.
            c.drawRect(child.getRight(), child.getTop() + line.marginleft, child.getRight() + horizontalSpacing, child.getBottom() - line.marginright, paint);
        }
    }
}
