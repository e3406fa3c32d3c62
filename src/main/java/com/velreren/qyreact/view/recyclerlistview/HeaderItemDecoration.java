/*
 * Does its work in onDrawOver on every frame. It finds the adapter position of the first laid-out
 * child, asks the StickyHeaderInterface which header sits above it, and reuses the cached header
 * view while that position stays the same. Because the header view is not attached to the list, it
 * is measured and laid out by hand, then drawn shifted up when the next header's row reaches its
 * bottom edge. Only onDrawOver writes currentHeader and headerPosition, and both keep their values
 * between frames.
 */
package com.velreren.qyreact.view.recyclerlistview;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the header of the section at the top of the list over the list, so it sticks there while
 * its rows scroll under it; the next section's header pushes it up as it arrives.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    public interface StickyHeaderInterface {
        boolean isHeader(int itemPosition);

        View getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        /** The header position of the section holding itemPosition, or -1 before every header. */
        int getHeaderPositionForItem(int itemPosition);

        /** Gets the header after headerPosition ready before it is needed. */
        void prepareNextHeader(int headerPosition);
    }

    RecyclerView parent;
    StickyHeaderInterface listener;
    View currentHeader;
    /**
     * Stays NO_POSITION until the first header is drawn; getHeaderPosition reports this value to
     * callers.
     */
    int headerPosition = RecyclerView.NO_POSITION;

    public HeaderItemDecoration(RecyclerView parent, StickyHeaderInterface listener) {
        this.parent = parent;
        this.listener = listener;
    }

    public int getHeaderPosition() {
        return headerPosition;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Child 0 is the topmost row that is laid out, so an empty list draws no header.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // A child that is being removed has no adapter position, so nothing is drawn for this
        // frame.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int position = listener.getHeaderPositionForItem(topChildPosition);
        // Rows that come before the first header have no sticky header.
        if (position < 0) {
            return;
        }
        // A header view is fetched and bound only when the section changes, so binding does not
        // run on every frame.
        if (position != headerPosition || currentHeader == null) {
            currentHeader = listener.getHeaderLayout(position);
            listener.bindHeaderData(currentHeader, position);
            headerPosition = position;
            listener.prepareNextHeader(position);
        }
        fixLayoutSize(parent, currentHeader);
        // The row under the header's bottom edge decides the push. If that row is a header whose
        // top is 30 and the current header is 50 tall, the offset is 30 - 50 = -20, so the sticky
        // header is drawn 20 pixels higher.
        View contactChild = getChildInContact(parent, currentHeader.getBottom());
        int offset = 0;
        if (contactChild != null && listener.isHeader(parent.getChildAdapterPosition(contactChild))) {
            offset = contactChild.getTop() - currentHeader.getHeight();
        }
        // save and restore keep the translation from affecting later drawing on the same canvas.
        c.save();
        c.translate(0, offset);
        currentHeader.draw(c);
        c.restore();
    }

    /**
     * Returns the first child that spans contactPoint, with its top counted as inside and its
     * bottom as outside, or null when no child does.
     */
    View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    void fixLayoutSize(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The width always matches the list. A positive fixed height is used exactly; otherwise
        // the header may take any height, and the list's height is passed only as a hint under
        // UNSPECIFIED.
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        // Laying the view out at 0,0 gives it the bounds that draw and getBottom rely on.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
