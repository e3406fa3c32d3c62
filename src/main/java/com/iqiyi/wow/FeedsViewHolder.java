package com.iqiyi.wow;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import venus.CardEntity;
import venus.FeedsInfo;
import venus.card.entity.BlockEntity;
import venus.card.entity.HolderEntity;

/**
 * Card row of a feed list: keeps the card's feed, actions and blocks, and hands the blocks to the
 * nested CardAdapter of holders that lay them out (RecyclerBlockHolder).
 */
public abstract class FeedsViewHolder extends CardViewHolder<CardEntity> {
    protected FeedsInfo cardInfo;
    protected List<BlockEntity> blocks;
    protected CardAdapter cardAdapter;
    /** A leaf card draws its blocks itself; a card whose blocks are child holders is no leaf. */
    protected boolean isLeafHolder = true;
    protected int cardPosition;

    public FeedsViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A row bound by FeedsAdapter goes on to bindFeeds with its FeedsInfo.
     */
    @Override
    public void bind(Object data) {
        super.bind(data);
        if (data instanceof FeedsInfo) {
            bindFeeds((FeedsInfo) data);
        }
    }

    public void bindFeeds(FeedsInfo feedsInfo) {
        this.cardInfo = feedsInfo;
    }

    public void bindCard(CardEntity card) {
        bindCard((HolderEntity) card);
    }

    /**
     * Stores the card and binds its actions, blocks and marks.
     */
    public void bindCard(HolderEntity holderEntity) {
        if (!(holderEntity instanceof CardEntity)) {
            return;
        }
        CardEntity card = (CardEntity) holderEntity;
        this.entity = card;
        bindParams(card.actions);
        if (card.blocks != null) {
            setBlocks(card.blocks);
        }
        if (card.marks != null) {
            bindElements(card.marks);
        }
    }

    public void bindParams(Map<String, JSONObject> params) {
    }

    @Override
    public void bindActions(Map actions) {
        bindParams(actions);
    }

    public void setBlocks(List<BlockEntity> blocks) {
        this.blocks = blocks;
    }

    public void setAdapter(CardAdapter adapter) {
        this.cardAdapter = adapter;
    }

    public CardEntity getCardEntity() {
        return entity;
    }

    public void setCardPosition(int cardPosition) {
        this.cardPosition = cardPosition;
    }

    /**
     * The block holders now showing; null for a card without child holders.
     */
    public ArrayList<BaseBlockViewHolder> getChildHolders() {
        return null;
    }

    public void sendAreaShow() {
    }

    public void release() {
        reset();
    }

    /**
     * Adapter of a card's blocks, bound to the card holder that shows them.
     */
    public abstract static class CardAdapter extends RecyclerView.Adapter {
        protected List<BlockEntity> dataList;
        private FeedsViewHolder holder;

        public void setHolder(FeedsViewHolder holder) {
            this.holder = holder;
        }

        public FeedsViewHolder getHolder() {
            return holder;
        }

        public void setData(List<BlockEntity> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        public void onBindHolder(AbstractBlockViewHolder holder, int position) {
            holder.bindData(dataList.get(position));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindHolder((AbstractBlockViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }
    }
}
