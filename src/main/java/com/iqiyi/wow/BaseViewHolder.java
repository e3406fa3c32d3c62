/*
 * A RecyclerView holder base that binds ButterKnife views in its constructor and keeps the item
 * and position from the last bind. Subclasses override the @CallSuper lifecycle hooks, which
 * MultiTypeAdapter calls on attach, detach and recycle.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder{
    protected T data;
    protected int position;
    protected View itemView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
    }

    @CallSuper
    public void onAttached(){

    }

    @CallSuper
    public void bind(T data, int position) {
        this.data = data;
        this.position = position;
    }

    @CallSuper
    public void onDetached() {

    }

    @CallSuper
    public void onRecycled() {
    }

    /**
     * Fallback holder with no bound item type, used by MultiTypeAdapter when no delegate builds a
     * holder.
     */
    public static class DefaultViewHolder extends BaseViewHolder<Object> {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
