package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager over a list of items, one holder a page, made by createViewHolder for the item's view
 * type and bound to the item when the page is made. A change of the list rebuilds every page.
 */
public abstract class ListPagerAdapter extends PagerAdapter {

    protected PageList<GalleryItem> dataList;
    private final SparseArray<BaseViewHolder> holders = new SparseArray<>();

    public ListPagerAdapter(PageList<GalleryItem> dataList) {
        this.dataList = dataList;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    /** The holder for a view type; null leaves the page empty. */
    public abstract BaseViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType);

    /** The holder of a page that is made, or null. */
    public BaseViewHolder getViewHolder(int position) {
        return holders.get(position);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BaseViewHolder holder = createViewHolder(container, getItemViewType(position));
        if (holder == null) {
            return new Object();
        }
        holder.bind(dataList.get(position), position);
        container.addView(holder.itemView);
        holders.put(position, holder);
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof BaseViewHolder) {
            BaseViewHolder holder = (BaseViewHolder) object;
            container.removeView(holder.itemView);
            holder.onRecycled();
            if (holders.get(position) == holder) {
                holders.remove(position);
            }
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object instanceof BaseViewHolder && ((BaseViewHolder) object).itemView == view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
