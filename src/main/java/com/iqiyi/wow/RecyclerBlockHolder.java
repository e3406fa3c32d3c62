/*
 * Card holder whose item view is a RippleRecyclerView listing the card's blocks as child holders.
 * bind creates a BlockAdapter on first use and attaches it, and setBlocks then passes the block
 * list to it. Child holders come from CardRegistry's block map, so CardRegistry.init must run
 * first. Each child is told its parent, card entity, card position and index when bound. The list
 * never scrolls, and its children fill the cross axis.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import venus.card.entity.BlockEntity;
import venus.card.sourceData.PaddingInfo;

public class RecyclerBlockHolder extends CardHolder {

    /**
     * The same object as itemView, kept with its concrete type.
     */
    protected RippleRecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    /**
     * The constructor passes its orientation argument straight to the layout manager and does not
     * store it here.
     */
    protected int orientation;
    /**
     * Created once in bind and reused on later binds. setAdapter attaches this field to the list,
     * not its argument.
     */
    protected BlockAdapter adapter;

    public static final int POOL_ID = 10000000;

    public RecyclerBlockHolder(Context context, int orientation) {
        super(new RippleRecyclerView(context));
        recyclerView = (RippleRecyclerView) itemView;
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Keeps child views from taking focus.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layoutManager = new NonScrollLayoutManager(context, orientation, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);
        isLeafHolder = false;
    }

    @Override
    public ArrayList<BaseBlockViewHolder> getChildHolders() {
        if (recyclerView == null)
            return null;

        ArrayList<BaseBlockViewHolder> holders = new ArrayList<>();
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = llm.findFirstVisibleItemPosition();
        int lastVisibleItem = llm.findLastVisibleItemPosition();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            BaseBlockViewHolder holder = (BaseBlockViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
            if (holder != null)
                holders.add(holder);
        }
        return holders;
    }

    /**
     * Shares the given pool with this list and caps at 15 the views kept for view type POOL_ID.
     */
    public void setSharedPool(RecyclerView.RecycledViewPool sharedPool) {
        recyclerView.setRecycledViewPool(sharedPool);
        sharedPool.setMaxRecycledViews(POOL_ID, 15);
    }

    @Override
    public void setAdapter(FeedsViewHolder.CardAdapter adapter) {
        super.setAdapter(adapter);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void bind(Object param) {
        if (adapter == null) {
            adapter = new BlockAdapter();
            adapter.setHolder(this);
            setAdapter(adapter);
        }
        super.bind(param);
    }

    @Override
    public void setBlocks(List<BlockEntity> cs) {
        // Before the first bind, adapter is null and the blocks do not reach the list.
        super.setBlocks(cs);
        if (adapter != null) {
            adapter.setData(cs);
        }
    }

    public void setRippleEnabled(boolean enabled) {
        if (recyclerView != null) {
            recyclerView.setRippleEnabled(enabled);
        }
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Disables scrolling on both axes. Default item params fill the width and wrap the height.
     */
    class NonScrollLayoutManager extends LinearLayoutManager {

        public NonScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            RecyclerView.LayoutParams defaultLayoutParams = super.generateDefaultLayoutParams();
            defaultLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            defaultLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            return defaultLayoutParams;
        }
    }


    /**
     * Maps each block to a view type and binds child holders to blocks. Attach, detach and recycle
     * run the standard adapter callback first, then the holder's own hook.
     */
    public static class BlockAdapter extends FeedsViewHolder.CardAdapter {

        public BaseBlockViewHolder createBlockHolder(ViewGroup v, int viewType) {
            BaseBlockViewHolder holder = (BaseBlockViewHolder) CardRegistry.getBlockMap()
                    .createBlock(v.getContext(), v, viewType);
            holder.setParentHolder(getHolder());
            // Cap the pool size for this view type
            if (v != null && ((RecyclerView) v).getRecycledViewPool() != null)
                ((RecyclerView) v).getRecycledViewPool().setMaxRecycledViews(viewType, 10);
            return holder;
        }

        public void attachHolder(BaseBlockViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            holder.onAttached();
        }

        public void detachHolder(BaseBlockViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.onDetached();
        }

        public void recycleHolder(BaseBlockViewHolder holder) {
            super.onViewRecycled(holder);
            // Recycling releases the holder, so any holder taken from the pool is rebound in
            // bindHolder before reuse.
            holder.release();
        }

        public void bindHolder(BaseBlockViewHolder holder, int position) {
            // Parent, card entity and card position are set on every bind, because a pooled holder
            // may come from another card.
            holder.setParentHolder(getHolder());
            holder.setCardEntity(((RecyclerBlockHolder) getHolder()).getCardEntity());
            holder.setBlockEnabled(false);
            holder.setCardPosition(((RecyclerBlockHolder) getHolder()).cardPosition);
            holder.setPosition(position);
            holder.bindBlock(dataList.get(position));
            PaddingInfo paddingT = null, paddingB = null;
            for (int i = position; i >= 0; --i) {
                if (paddingsBefore.get(i) != null) {
                    paddingT = paddingsBefore.get(i);
                    paddingB = paddingsAfter.get(i);
                    break;
                }
            }
            for (int i = position; i < getItemCount(); ++i) {
                if (paddingsBefore.get(i) != null) {
                    paddingT = paddingsBefore.get(i);
                    paddingB = paddingsAfter.get(i);
                    break;
                }
            }
            holder.setMarks(dataList.get(position).marks);
        }

        @Override
        public void onBindHolder(AbstractBlockViewHolder holder, int position) {
            bindHolder((BaseBlockViewHolder) holder, position);
        }


        private HashMap<Integer, PaddingInfo> paddingsBefore = new HashMap<>();

        private HashMap<Integer, PaddingInfo> paddingsAfter = new HashMap<>();

        @Override
        public int getItemCount() {
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Keeps the low 24 bits of the block's viewType and sets 0xf000000 (& binds before |).
            // For example, viewType 5 gives 0xf000005 = 251658245. 0x1000005 maps to the same
            // value, so types that differ only above bit 24 share a view type.
            return (int) (Long.valueOf(dataList.get(position).viewType) & 0xffffffL | 0xf000000L);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((BaseBlockViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBlockHolder(parent, viewType);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            attachHolder((BaseBlockViewHolder) holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            detachHolder((BaseBlockViewHolder) holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleHolder((BaseBlockViewHolder) holder);
        }
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recyclerView.getRecycledViewPool();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
