/*
 * Feeds every touch that reaches a RecyclerView into a GestureDetector without consuming it, and
 * turns single taps and long presses into the adapter position of the row under the finger. Taps
 * are passed on with a copy of the event moved into the row's own coordinates, while long presses
 * get the original event in list coordinates. Touches that fall between or outside rows are
 * dropped.
 */
package com.iqiyi.creation.callback;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells which row of a list a tap (with its event, for the row's own regions) or a long press
 * fell on.
 */
public abstract class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    final RecyclerView list;
    final GestureDetector detector;

    public RecyclerTouchListener(final RecyclerView list) {
        this.list = list;
        detector = new GestureDetector(list.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap outside any row yields NO_POSITION and is ignored; returning true only
                // answers the detector.
                int position = positionAt(e);
                if (position != RecyclerView.NO_POSITION) {
                    View row = list.findChildViewUnder(e.getX(), e.getY());
                    // The offset is applied to a copy, so the event the list itself goes on
                    // handling is left as it was; a tap at x=250 on a row whose left edge is at
                    // 200 arrives as x=50.
                    MotionEvent inRow = MotionEvent.obtain(e);
                    inRow.offsetLocation(-row.getLeft(), -row.getTop());
                    onItemTouch(position, inRow);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int position = positionAt(e);
                if (position != RecyclerView.NO_POSITION) {
                    onItemLongPress(position, e);
                }
            }
        });
    }

    /**
     * Finds the child view at the event's point and asks the list for that view's adapter
     * position.
     */
    int positionAt(MotionEvent e) {
        View row = list.findChildViewUnder(e.getX(), e.getY());
        return row == null ? RecyclerView.NO_POSITION : list.getChildAdapterPosition(row);
    }

    /** A tap on the row at position; the event is in the row's coordinates. */
    public abstract void onItemTouch(int position, MotionEvent event);

    public abstract void onItemLongPress(int position, MotionEvent e);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false lets the list keep scrolling and its rows keep their own clicks, while
        // the detector still sees every event.
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
