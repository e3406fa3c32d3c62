/*
 * Reserves space above and below each item whose holder is a SplitterAdapter.SplitterViewHolder
 * and draws a divider line in each gap. getItemOffsets sizes the top gap from the top bean and the
 * bottom gap from the bottom bean. onDraw draws a line in the gap below each child using the
 * bottom bean's color and height, and one in the gap above using the top bean's. Each line is a
 * stroke as thick as its gap, drawn at the gap's center so it fills the gap. getTopSplitterRect
 * builds the line for the gap below and getBottomSplitterRect the line for the gap above.
 */
package com.iqiyi.wow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SplitterItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One Paint shared by every line; its color and stroke width are set again before each line is
     * drawn.
     */
    Paint paint = new Paint();

    /**
     * Gives the span group (row) index under a GridLayoutManager and the plain position under any
     * other layout manager.
     */
    int getSpanGroupIndex2(int position, RecyclerView rv) {
        if(rv.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager)rv.getLayoutManager();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = manager.getSpanSizeLookup();

            return spanSizeLookup.getSpanGroupIndex(position, manager.getSpanCount());
        }
        return position;
    }

    /**
     * Returns the top bean's height when it is visible, and 0 for hidden beans or other holder
     * types.
     */
    int getTopSplitterHeight(RecyclerView rv, View view) {

        RecyclerView.ViewHolder holder = rv.findContainingViewHolder(view);
        if (holder != null && holder instanceof SplitterAdapter.SplitterViewHolder) {
            SplitterAdapter.SplitterViewHolder splitterViewHolder = (SplitterAdapter.SplitterViewHolder) holder;
            if (splitterViewHolder._getTopSplitterBean()._getDivideVisiable()) {
                return splitterViewHolder._getTopSplitterBean().height;
            }
        }
        return 0;
    }

    /**
     * Gives the line for the gap below the view, inset by the padding and the bottom bean's
     * margins and moved by the view's translation. For example, with bottom 300, no margin and
     * height 10, y is 305, so a 10-pixel stroke covers 300 to 310.
     */
    protected Rect getTopSplitterRect(int position, RecyclerView rv, View view) {
        Rect rect = new Rect(0,0,0,0);
        int translationX = (int) ViewCompat.getTranslationX(view);
        int translationY = (int) ViewCompat.getTranslationY(view);
        final RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        // The cast assumes a splitter holder, which holds because onDraw only calls this for such
        // holders.
        SplitterAdapter.SplitterViewHolder splitterViewHolder = (SplitterAdapter.SplitterViewHolder)rv.findContainingViewHolder(view);
        rect.left = rv.getPaddingLeft() + splitterViewHolder._getBottomSplitterBean().marginleft + translationX;
        rect.right = rv.getWidth() - rv.getPaddingRight() - splitterViewHolder._getBottomSplitterBean().marginright + translationX;

        int height = getBottomSplitterHeight(rv, view);
        // An all-zero rect tells onDraw that there is nothing to draw.
        if(height == 0) {
            rect.top = 0;
            rect.bottom = 0;
            return rect;
        }
        height = height/2;

        rect.top = view.getBottom() + params.bottomMargin + translationY + height;
        rect.bottom = rect.top;

        return rect;
    }


    int getBottomSplitterHeight(RecyclerView rv, View view) {
        RecyclerView.ViewHolder holder = rv.findContainingViewHolder(view);
        if (holder != null && holder instanceof SplitterAdapter.SplitterViewHolder) {
            SplitterAdapter.SplitterViewHolder splitterViewHolder = (SplitterAdapter.SplitterViewHolder) holder;
            if (splitterViewHolder._getBottomSplitterBean()._getDivideVisiable()) {
                return splitterViewHolder._getBottomSplitterBean().height;
            }
        }
        return 0;
    }


    /**
     * Gives the line for the gap above the view, using the top bean's margins and height. For
     * example, with top 200, no margin and height 8, y is 196, so an 8-pixel stroke covers 192 to
     * 200.
     */
    protected Rect getBottomSplitterRect(int position, RecyclerView rv, View view) {
        Rect rect = new Rect(0,0,0,0);
        int translationX = (int) ViewCompat.getTranslationX(view);
        int translationY = (int) ViewCompat.getTranslationY(view);
        final RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        SplitterAdapter.SplitterViewHolder splitterViewHolder = (SplitterAdapter.SplitterViewHolder)rv.findContainingViewHolder(view);
        rect.left = rv.getPaddingLeft() + splitterViewHolder._getTopSplitterBean().marginleft + translationX;
        rect.right = rv.getWidth() - rv.getPaddingRight() - splitterViewHolder._getTopSplitterBean().marginright + translationX;

        int height = getTopSplitterHeight(rv, view);
        if (height == 0) {
            rect.bottom = 0;
            rect.top = 0;
            return rect;
        }
        height = height/2;

        rect.top = view.getTop() - params.topMargin - height + translationY;
        rect.bottom = rect.top;

        return rect;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // These insets make the gaps that onDraw fills; holders of other types get zero insets.
        outRect.set(0, getTopSplitterHeight(parent, view), 0, getBottomSplitterHeight(parent, view));

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if(parent.getAdapter() == null) {
            return;
        }

        final int childCount = parent.getChildCount();

        for(int i = 0; i<childCount; i++) {

            View child = parent.getChildAt(i);
            // A missing child ends the whole pass, not just that one item.
            if(child == null) {
                return;
            }

            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            if(!(holder instanceof SplitterAdapter.SplitterViewHolder)) {
                continue;
            }

            int position = parent.getChildAdapterPosition(child);

            int groupIndex = getSpanGroupIndex2(position, parent);

            Rect rectTop = getTopSplitterRect(groupIndex, parent, child);
            SplitterAdapter.SplitterViewHolder viewHolder = (SplitterAdapter.SplitterViewHolder)holder;

            if(rectTop.top != 0 || rectTop.bottom != 0) {
                // The bean's color must be a string that Color.parseColor accepts, or drawing
                // throws IllegalArgumentException.
                paint.setColor(Color.parseColor(viewHolder._getBottomSplitterBean().color));
                paint.setStrokeWidth(viewHolder._getBottomSplitterBean().height);
                c.drawLine(rectTop.left, rectTop.top, rectTop.right, rectTop.bottom, paint);
            }

            Rect rectBottom = getBottomSplitterRect(groupIndex, parent, child);

            if(rectBottom.top != 0 || rectBottom.bottom != 0) {
                paint.setColor(Color.parseColor(viewHolder._getTopSplitterBean().color));
                paint.setStrokeWidth(viewHolder._getTopSplitterBean().height);
                c.drawLine(rectBottom.left, rectBottom.top, rectBottom.right, rectBottom.bottom, paint);
            }
        }
    }
}
