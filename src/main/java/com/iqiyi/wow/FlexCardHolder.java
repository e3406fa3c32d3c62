/*
 * Card holder whose blocks lay out in a non-scrolling list. The list is vertical by default and
 * horizontal when the card's flexBox has flexDirection "row". Lifecycle calls and view lookups are
 * forwarded to the first holder in the visible range that is a LifecycleHolder with a non-null
 * view. Only that one child receives them.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import venus.CardEntity;

public class FlexCardHolder extends RecyclerBlockHolder implements LifecycleHolder {
    public FlexCardHolder(Context context) {
        super(context, RecyclerView.VERTICAL);
    }

    @Override
    public void bindCard(CardEntity cardEntity) {
        super.bindCard(cardEntity);
        JSONObject flexBox = cardEntity.flexBox;
        // Reset on every bind, because a reused holder may carry a horizontal orientation left
        // over from an earlier card.
        orientation = RecyclerView.VERTICAL;
        if (flexBox != null && flexBox.containsKey("flexDirection")) {
            if ("row".equals(flexBox.getString("flexDirection"))) {
                orientation = RecyclerView.HORIZONTAL;
            }
        }
        // Compared first, so an unchanged orientation leaves the layout manager untouched.
        if (layoutManager.getOrientation() != orientation) {
            layoutManager.setOrientation(orientation);
        }
    }

    @Override
    public View getView() {
        // Here and in the forwarding methods below, findVisibleBlockHolder is called twice, so the
        // visible range is scanned twice per call.
        if (findVisibleBlockHolder() != null)
            return findVisibleBlockHolder().getView();
        return null;
    }

    @Override
    public void bindData(Object data) {
        bindCard((CardEntity) data);
    }

    @Override
    public void onPlaybackStopped() {
        if (findVisibleBlockHolder() != null)
            findVisibleBlockHolder().onPlaybackStopped();
    }

    @Override
    public void onStop() {
        if (findVisibleBlockHolder() != null)
            findVisibleBlockHolder().onStop();
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    public boolean isPlaying() {
        if (findVisibleBlockHolder() != null)
            return findVisibleBlockHolder().isPlaying();
        return false;
    }

    public void reset() {
    }

    public LifecycleHolder findVisibleBlockHolder() {
        // With nothing laid out, both positions are NO_POSITION (-1). The single lookup at -1
        // finds no holder, so the method returns null.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder instanceof LifecycleHolder && ((LifecycleHolder) holder).getView() != null) {
                return (LifecycleHolder) holder;
            }
        }
        return null;
    }
}
