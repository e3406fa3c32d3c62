/*
 * Adapter for the ten-row advanced beauty panel. Row 0 uses its own layout and holder, and every
 * other row uses the preset layout. Holders receive the adapter as their BeautyConfigProvider, and
 * the adapter forwards the request through a weakly held outer provider. Clicks update
 * selectedPosition and rebind every row, so only one row reports itself shown.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.news.videougc.common.bean.BeautyBaseConfigEntity;

import java.lang.ref.WeakReference;

public class BeautyAdvanceAdapter extends BaseOperateDialogFragment.BaseOperateAdapter implements BeautyConfigProvider{

    /**
     * Index of the selected row, starting at row 0.
     */
    public int selectedPosition = 0;
    /**
     * Weak, so the adapter does not keep the provider alive; once it is collected, getBeautyConfig
     * returns null.
     */
    protected WeakReference<BeautyConfigProvider> beautyProviderRef;

    public BeautyAdvanceAdapter(Context context) {
        super(context);
    }

    @NonNull
    public BaseOperateDialogFragment.OperateViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 only ever comes from row 0 (see getItemViewType).
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(com.iqiyi.news.videougc.R.layout.vc_item_beauty_advance_first, parent, false);
            return new BeautyAdvanceFirstViewHolder(this, context, view);
        }

        View view = LayoutInflater.from(context).inflate(com.iqiyi.news.videougc.R.layout.vc_item_beauty_advance, parent, false);
        return new BeautyPresetViewHolder(this, context, view);
    }

    @Override
    public void bindItem(@NonNull BaseOperateDialogFragment.OperateViewHolder viewHolder, int position) {
        super.bindItem(viewHolder, position);
    }

    @Override
    protected void dispatchItemClick(@NonNull BaseOperateDialogFragment.OperateViewHolder holder, View v, int position) {
        super.dispatchItemClick(holder, v, position);
        // Runs after the listener. notifyDataSetChanged then rebinds all rows, so the old
        // selection is cleared and the new one is shown.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setBeautyProvider(BeautyConfigProvider provider) {
        // A null provider is ignored and the previous reference is kept.
        if (provider != null) {
            beautyProviderRef = new WeakReference<>(provider);
        }
    }

    @Override
    protected boolean shouldShowItem(int position) {
        // Row 0 is shown only when it is selected and the provider's config reports
        // isAllNotModified. A missing provider or config, or any exception, yields false.
        if (position == 0) {
            try {
                if (selectedPosition == 0
                        && beautyProviderRef != null && beautyProviderRef.get() != null
                        && beautyProviderRef.get().getBeautyConfig() != null
                        && beautyProviderRef.get().getBeautyConfig().isAllNotModified()) {
                    return true;
                }
            } catch (Throwable e){

            }
            return false;
        }
        // Other rows are shown only when selected. For example, with selectedPosition 3, only row
        // 3 returns true.
        return position == selectedPosition;
    }

    @Override
    public BeautyBaseConfigEntity getBeautyConfig() {
        if (beautyProviderRef != null && beautyProviderRef.get() != null) {
            try {
                return beautyProviderRef.get().getBeautyConfig();
            } catch (Throwable e ){
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 10 and does not depend on any data.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseOperateDialogFragment.OperateViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
