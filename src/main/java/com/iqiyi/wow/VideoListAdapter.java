/*
 * Adapts a list of user videos to a RecyclerView, with a count header at position 0 and list entry
 * i at position i + 1. getItemViewType returns 0 for the header, 2 for upload-progress entries and
 * 1 for the rest, and createViewHolderForType inflates the matching holder. The header shows
 * headerState, and item holders get the click listener that was set when they were created.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iqiyi.news.videougc.R;
import com.iqiyi.upload.entity.BaseUserVideoListEntity;
import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {
    List<BaseUserVideoListEntity> videoList;
    Context context;
    /**
     * Value shown by the header; setHeaderState does not notify the RecyclerView, so callers must
     * refresh the list afterwards.
     */
    int headerState = 0;
    OnVideoItemClickListener listener;

    public VideoListAdapter(Context context, List<BaseUserVideoListEntity> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    public void setHeaderState(int headerState) {
        this.headerState = headerState;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        // Subtracting one turns a position into a list index; with 3 videos, positions 1 to 3 read
        // indices 0 to 2.
        if (videoList.get(position - 1) instanceof UserVideoUploadProgressEntity) {
            return 2;
        } else {
            return 1;
        }
    }

    @NonNull
    public ContextViewHolder createViewHolderForType(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                return new VideoCountHeaderHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_pub_user_video_list_header, viewGroup, false), context
                );
            case 1: {
                UserVideoListItemHolder holder = new UserVideoListItemHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_pub_user_video_list_item, viewGroup, false), context
                );
                // The listener is handed over at creation, so a listener set later reaches only
                // holders created after that.
                holder.setListener(this.listener);
                return holder;
            }
            case 2: {
                UserVideoListUploadHolder holder = new UserVideoListUploadHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_pub_user_video_list_item, viewGroup, false),
                        context
                );
                holder.setListener(this.listener);
                return holder;
            }
            // Unknown types get a plain item holder with no listener.
            default:
                return new UserVideoListItemHolder(
                        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_pub_user_video_list_item, viewGroup, false), context
                );
        }
    }

    public void setItemClickListener(OnVideoItemClickListener listener) {
        this.listener = listener;
    }

    public void bindViewHolderAt(@NonNull ContextViewHolder viewHolder, int position) {
        // A holder that matches neither type is left unbound.
        if (viewHolder instanceof VideoCountHeaderHolder) {
            ((VideoCountHeaderHolder) viewHolder).setVideoCount(headerState);
        } else if (viewHolder instanceof UserVideoListItemHolder) {
            ((UserVideoListItemHolder) viewHolder).bind(videoList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing, not even the header; otherwise one extra row holds
        // the header, so 3 videos give 4 rows.
        return videoList == null || videoList.size() == 0 ? 0 : videoList.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ContextViewHolder holder = (ContextViewHolder) viewHolder;
        bindViewHolderAt(holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createViewHolderForType(viewGroup, i);
    }

    public interface OnVideoItemClickListener {
        void onVideoClick(BaseUserVideoListEntity entity);

        void onUploadProgressClick(UserVideoUploadProgressEntity entity);
    }
}
