/*
 * Binds a list of videos to rows. An entry flagged as the end marker gets view type 1 and shows as
 * a plain text row; every other entry gets view type 0 and shows as a MyVideoListViewHolder.
 * setData keeps the caller's list by reference, so removeItem changes that same list.
 */
package com.iqiyi.myvideo.videolist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import venus.myvideo.MyShortVideoListEntity;

/**
 * The rows of MyVideoListActivity: one MyVideoListViewHolder a video, and a "no more" text row for
 * the end marker (isNoMoreDataViewType).
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    MyVideoListActivity activity;
    List<MyShortVideoListEntity.VideoInfo> data;
    Callback callback;

    public interface Callback {
        void onDelete(int position);
    }

    public VideoListAdapter(MyVideoListActivity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setData(List<MyShortVideoListEntity.VideoInfo> data) {
        this.data = data;
    }

    /**
     * The item is removed from the list before notifying, because RecyclerView reads the new count
     * as soon as it is told a row was removed.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).isNoMoreDataViewType ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            TextView noMore = new TextView(parent.getContext());
            noMore.setText("没有更多了");
            return new RecyclerView.ViewHolder(noMore) {
            };
        }
        // The holder is created with position 0, and onBindViewHolder sets the real position
        // before each bind.
        return new MyVideoListViewHolder(activity, LayoutInflater.from(parent.getContext())
                .inflate(AbsMyVideoListViewHolder.itemLayoutId, parent, false), 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only video holders receive data, because the end marker row has nothing to bind.
        if (holder instanceof AbsMyVideoListViewHolder) {
            ((AbsMyVideoListViewHolder) holder).position = position;
            ((AbsMyVideoListViewHolder) holder).bindData(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return data == null ? 0 : data.size();
    }
}
