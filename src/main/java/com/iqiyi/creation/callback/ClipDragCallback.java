/*
 * Lets a RecyclerView's rows be dragged left or right but never swiped, and reports each accepted
 * move and each drag start to a DragListener. The list's last row can never be a drop target.
 * Dragging doesn't begin on a long press, so the owner must start each drag itself.
 */
package com.iqiyi.creation.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets the clips of the collection list be dragged sideways to another place (the last row, the
 * add button, stays put); the listener hears the drag start and each move.
 */
public class ClipDragCallback extends ItemTouchHelper.Callback {
    public interface DragListener {
        void onItemMoved(int fromPosition, int toPosition);

        void onDragStart();
    }

    final DragListener listener;

    public ClipDragCallback(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are left and right only, and the swipe flags are 0, so onSwiped is never
        // reached.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // The last adapter position is refused as a target, so it stays put: with 5 items, a drag
        // onto index 4 is rejected and nothing moves.
        if (to.getAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1) {
            return false;
        }
        // Returning true tells ItemTouchHelper the move took place, so the listener has to reorder
        // its data to match.
        listener.onItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Calling super first keeps ItemTouchHelper's own handling of the selection; onDragStart
        // fires once when a row is picked up, not when it is let go.
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            listener.onDragStart();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
