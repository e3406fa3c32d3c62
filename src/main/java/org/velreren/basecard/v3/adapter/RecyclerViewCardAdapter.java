/*
 * Keeps the RecyclerView the adapter is attached to, so subclasses can reach it.
 */
package org.velreren.basecard.v3.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/** A card list shown in a RecyclerView, which it keeps while attached to it. */
public abstract class RecyclerViewCardAdapter extends CardAdapter {
    RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The reference is dropped on detach, so getRecyclerView returns null until the adapter is
        // attached again.
        mRecyclerView = null;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
