/*
 * Binds one category's stickers into text cells in a grid. The stickers are looked up once by tag
 * at construction, and the grid's column count comes from StickerPagerAdapter. Which sticker is
 * chosen lives only in the sticker manager: each bind reads it to pick the background, and each
 * tap writes to it.
 */
package com.velreren.shortvideo.videocap.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.capture.StickerManager;
import com.velreren.shortvideo.videocap.entity.NewStickerEntity;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import com.velreren.shortvideo.videocap.utils.StickerUtils;

import java.util.List;

/**
 * One page of the capture sticker panel: the stickers of a category in a grid; a tap chooses the
 * sticker for the capture, and the chosen one is marked.
 */
public class StickerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    List<NewStickerEntity> stickers;

    public StickerListAdapter(Activity activity, int tag) {
        this.activity = activity;
        // If this lookup yields null, getItemCount reports zero cells, so the page shows empty
        // instead of failing.
        stickers = StickerUtils.getInstance().getCategories().get(tag);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A grid is set only when the RecyclerView has no layout manager yet. A manager already in
        // place keeps its span count on reattach, including one changed by
        // StickerPagerAdapter.setRotate.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, StickerPagerAdapter.COLUMNS));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(activity);
        // Cells are 56dp tall and as wide as their grid column, and the text shown is the
        // sticker's id.
        int size = SVDisplayUtils.dip2px(activity, 56);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        cell.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(cell) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NewStickerEntity sticker = stickers.get(position);
        TextView cell = (TextView) holder.itemView;
        cell.setText(String.valueOf(sticker.id));
        // The mark comes from the manager's selection at bind time, so the adapter keeps no
        // selection of its own.
        cell.setBackgroundResource(StickerManager.getInstance().isSelected(sticker)
                ? R.drawable.sv_sticker_used : R.drawable.sv_sticker_unused);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerManager.getInstance().selectSticker(sticker);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers == null ? 0 : stickers.size();
    }
}
