/*
 * Reports every add, remove, move and change as finished as soon as it is requested and returns
 * false. This tells RecyclerView that no animation is pending, so runPendingAnimations has nothing
 * left to run.
 */
package com.velreren.qyreact.view.recyclerlistview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

/**
 * Changes items at once, without animation: cells are recycled React views, and an animation
 * would show a cell's old row while JS renders its new one.
 */
public class NotAnimatedItemAnimator extends SimpleItemAnimator {

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        dispatchRemoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        dispatchAddFinished(holder);
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // oldHolder is reported as the old item. newHolder is reported on its own only when it is
        // a different holder, so a change that reuses one holder is finished just once.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
    }

    @Override
    public void endAnimations() {
    }

    @Override
    public boolean isRunning() {
        // Nothing is ever queued, so the animator never reports itself as running.
        return false;
    }
}
