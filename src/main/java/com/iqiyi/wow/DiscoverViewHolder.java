/*
 * Base holder for discover rows: it pairs each row view with a typed bindData and with the attach,
 * detach and recycle hooks that DiscoverAdapter forwards from RecyclerView. Views are bound with
 * ButterKnife inside the base constructor, before any subclass constructor body runs.
 */
package com.iqiyi.wow;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 发现界面ViewHolder基类
 */

public abstract class DiscoverViewHolder<T> extends RecyclerView.ViewHolder {

    protected View view;

    public DiscoverViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        ButterKnife.bind(this, itemView);
    }

    /**
     * attach到window时调用
     */
    protected abstract void onAttached();

    /**
     * 绑定数据时调用
     *
     * @param entity
     */
    protected abstract void bindData(T entity);

    /**
     * 回收holder时调用
     */
    protected abstract void onRecycled();

    /**
     * detach from window时调用
     */
    protected abstract void onDetached();

    /**
     * Replaces the image placeholder with a drawable that has four rounded corners, a solid fill
     * and the given icon, and clears the background image. A null target is ignored.
     */
    protected void setPlaceholder(SimpleDraweeView target, int resourceId) {
        if (target == null) {
            return;
        }

        GenericDraweeHierarchy hierarchy = target.getHierarchy();
        PlaceholderDrawable failPlaceholder = new PlaceholderDrawable(target);
        failPlaceholder.setIconResource(resourceId);
        failPlaceholder.setRoundCorners(true, true, true, true);
        failPlaceholder.setFillColor(Color.parseColor("#ffefefef"));
        hierarchy.setPlaceholderImage(failPlaceholder);
        hierarchy.setBackgroundImage(null);
        target.setHierarchy(hierarchy);
    }

}
