/*
 * Binds a list of album models to grid cells that show a thumbnail, a formatted duration and a
 * pick mark. Taps go from the view holder to onItemTapped, which notifies the selection listener.
 * It then either calls the item click listener or, while the preview-loading flag is set, stores
 * the model as the pending item. That flag and the pending item are static, so every adapter
 * instance and the screen that polls them share one value, and creating an adapter resets both.
 */
package com.velreren.shortvideo.videocap.localvideo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.ablum.SVAlbumItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.velreren.basecore.imageloader.ImageLoader;

/**
 * Cells of the local video grid: thumbnail, duration and a mark on the picked videos. A tap first
 * reports the selection, then asks for a preview; while a preview is loading the tapped video is
 * kept as the pending item instead, for the screen to preview once loading ends.
 */
public class VideoSelectAdapter extends RecyclerView.Adapter<VideoSelectAdapter.ItemViewHolder> {
    /**
     * Set from outside through setPreviewLoading; onItemTapped reads it to defer clicks.
     */
    static boolean previewLoading;
    /**
     * Only the latest tap during a load is kept, and it stays until clearPendingItem or a new
     * adapter clears it.
     */
    static SVAlbumItemModel pendingItem;

    Context context;
    int selectMode;
    List<SVAlbumItemModel> data = new ArrayList<>();
    SVAlbumItemModel.SVAlbumSelectedListenner albumSelectedListener;
    AdapterItemClickListener itemClickListener;

    public VideoSelectAdapter(Context context, int selectMode) {
        this.context = context;
        this.selectMode = selectMode;
        // a new grid starts with no preview loading: one that a closed page left loading never ends
        previewLoading = false;
        pendingItem = null;
    }

    public static boolean isPreviewLoading() {
        return previewLoading;
    }

    public static void setPreviewLoading(boolean loading) {
        previewLoading = loading;
    }

    public static SVAlbumItemModel getPendingItem() {
        return pendingItem;
    }

    public static void clearPendingItem() {
        pendingItem = null;
    }

    public void setAlbumSelectedListener(SVAlbumItemModel.SVAlbumSelectedListenner listener) {
        this.albumSelectedListener = listener;
    }

    public void setItemClickListener(AdapterItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setData(List<SVAlbumItemModel> models) {
        // A null list becomes an empty one, so getItemCount and setSelectedPaths never see null; a
        // non-null list is kept by reference, not copied.
        data = models == null ? new ArrayList<SVAlbumItemModel>() : models;
        notifyDataSetChanged();
    }

    /** A video is picked exactly when its path is in paths. */
    public void setSelectedPaths(List<String> paths) {
        // Rewrites every model's pick flag: a null paths list unpicks all, and paths match by
        // equals, so duplicates in paths change nothing.
        for (SVAlbumItemModel model : data) {
            model.setPick(paths != null && paths.contains(model.getPath()));
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_video_select_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    void onItemTapped(SVAlbumItemModel model) {
        if (albumSelectedListener != null) {
            // The selection listener hears every tap, including one deferred below.
            albumSelectedListener.onAlbumSelected(model);
        }
        // While loading, the click listener is skipped and the model replaces any earlier pending
        // one; tapping A then B during one load leaves only B pending.
        if (previewLoading) {
            pendingItem = model;
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(model);
        }
    }

    static String formatDuration(long durationInMS) {
        // Whole seconds, truncated: 125400 ms gives 125 s and "02:05"; minutes do not wrap into
        // hours, so 3725000 ms gives "62:05". Locale.US keeps the digits ASCII under any device
        // locale.
        long seconds = durationInMS / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumb;
        TextView duration;
        View pickMark;
        SVAlbumItemModel model;

        ItemViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.sv_video_select_item_thumb);
            duration = (TextView) itemView.findViewById(R.id.sv_video_select_item_duration);
            pickMark = itemView.findViewById(R.id.sv_video_select_item_pick);
            itemView.setOnClickListener(this);
        }

        void bind(SVAlbumItemModel model) {
            this.model = model;
            ImageLoader.loadImage(context, "file://" + model.getPath(), thumb, null, false);
            refresh();
        }

        /** Shows the bound video's duration and pick state again. */
        public void refresh() {
            // Guards a holder refreshed before any bind.
            if (model == null) {
                return;
            }
            duration.setText(formatDuration(model.getDuration()));
            pickMark.setVisibility(model.isPick() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // A holder clicked before bind has no model and ignores the tap.
            if (model != null) {
                onItemTapped(model);
            }
        }
    }

    public interface AdapterItemClickListener {
        void onItemClick(SVAlbumItemModel model);
    }
}
