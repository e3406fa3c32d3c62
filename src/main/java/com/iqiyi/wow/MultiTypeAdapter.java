/*
 * A RecyclerView adapter that splits its list among ItemDelegates, each owning a block of
 * positions laid out by computeOffsets. The view type comes from the first delegate that claims
 * the item. The holder is built by the delegate whose position block contains that view type, and
 * a DefaultViewHolder around an empty View stands in when none does. Binding passes
 * getItem(position), and the attach, detach and recycle callbacks forward to the BaseViewHolder
 * hooks.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MultiTypeAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data;
    protected List<? extends ItemDelegate<T>> delegates;

    public MultiTypeAdapter(Context context, List<T> data, List<? extends ItemDelegate<T>> delegates) {
        this.context = context;
        this.data = data;
        this.delegates = delegates;
        this.inflater = LayoutInflater.from(this.context);
        // Offsets are computed only here; they follow later count changes only if computeOffsets
        // is called again.
        computeOffsets();
    }

    @NonNull
    BaseViewHolder createDefaultViewHolder(ViewGroup parent) {
        return new BaseViewHolder.DefaultViewHolder(new View(context));
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        if (delegates != null) {
            for (ItemDelegate<T> delegate : delegates) {
                // A delegate is chosen when viewType falls in its position block, so its view
                // types must lie in that block to be routed back to it.
                if (delegate.isForPosition(viewType)) {
                    viewHolder = delegate.createViewHolder(parent, viewType);
                    if (viewHolder == null) {
                        return createDefaultViewHolder(parent);
                    }
                    break;
                }
            }
        }

        return viewHolder == null ? createDefaultViewHolder(parent) : viewHolder;
    }

    public T getItem(int position) {
        // A null list or out-of-range position gives null instead of throwing.
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    void computeOffsets() {
        if (delegates != null && delegates.size() > 0) {
            delegates.get(0).setOffset(0);
            for (int i = 1; i < delegates.size(); i ++) {
                // Blocks sit back to back: counts 3, 5 and 2 give offsets 0, 3 and 8.
                int offset = delegates.get(i - 1).getOffset() + delegates.get(i- 1).getCount();
                delegates.get(i).setOffset(offset);
            }
        }
    }

    public void attachHolder(BaseViewHolder<T> holder) {
        if (holder != null) {
            // The holder hook runs before the base adapter's callback; the same order holds for
            // detach and recycle.
            holder.onAttached();
        }
        super.onViewAttachedToWindow(holder);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        try {
            // An exception from bind is printed and not rethrown.
            holder.bind(getItem(position), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void detachHolder(BaseViewHolder<T> holder) {
        if (holder != null) {
            holder.onDetached();
        }
        super.onViewDetachedFromWindow(holder);
    }

    public void recycleHolder(BaseViewHolder<T> holder) {
        if (holder != null) {
            holder.onRecycled();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        int viewType = -1;
        try {
            // The first non-null delegate returning something other than -1 decides; if none does,
            // or a null delegates list makes the loop throw, -1 is returned.
            for (ItemDelegate<T> delegate : delegates) {
                viewType = delegate != null ? delegate.getItemViewType(item, position) : -1;
                if (viewType != -1) {
                    return viewType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        bindHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((BaseViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((BaseViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((BaseViewHolder) holder);
    }
}
