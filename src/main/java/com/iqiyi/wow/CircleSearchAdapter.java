/*
 * RecyclerView adapter for circle rows. setItems replaces the rows and addItems appends them. Each
 * bind passes the entity, its position, the fragment's CE and a block derived from category to the
 * view holder, and attaches a fresh CircleItemClickListener. The fragment is held weakly, so the
 * adapter does not keep it alive.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import venus.CommunityEntity;

public class CircleSearchAdapter extends RecyclerView.Adapter {
    private List<CommunityEntity> items = new ArrayList<>();
    /**
     * -1 matches no position, so getItemViewType returns 2 unless a selection is set.
     */
    private int selectedPosition = -1;
    private String selectedId;
    private String category;
    private boolean compact = false;

    /**
     * Null when the adapter is built without a fragment; readers must check both the reference and
     * get().
     */
    WeakReference<BaseStatusBarFragment> fragmentRef;

    public CircleSearchAdapter(BaseStatusBarFragment fragment, String category, boolean compact) {
        if (fragment != null) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
        this.category = category;
        this.compact = compact;
    }

    @NonNull
    @Override
    public CircleItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(CircleItemViewHolder.ITEM_LAYOUT, viewGroup, false);
        final CircleItemViewHolder holder = new CircleItemViewHolder(view);
        // Each new holder is told the selected id, which may be null.
        holder.onCircleSelected(this.selectedId);
        return holder;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CircleItemViewHolder vHolder = (CircleItemViewHolder) holder;
        final CommunityEntity entity = items.get(position);
        // "joined" maps to "already_join", "hot" stays "hot", and anything else is empty; the same
        // block goes to the holder and to the click listener.
        String block = "joined".equals(category) ? "already_join" : "hot".equals(category) ? "hot" : "";
        vHolder.bindData(entity, position, fragmentRef == null || fragmentRef.get() == null ? "" : fragmentRef.get().getActivityCE(), block);
        // Replaces any listener from an earlier bind, so a recycled row reports its current
        // entity.
        vHolder.itemView.setOnClickListener(new CircleItemClickListener(this, entity, block));
    }

    public void setItems(List<CommunityEntity> items) {
        // A null list is ignored and the old rows stay; an empty list clears them.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<CommunityEntity> items) {
        // A null list appends nothing and triggers no refresh.
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == selectedPosition ? 1 : 2;
    }
}
