/*
 * Backs the video grid of a user's page with a list of feeds. setFeedList replaces or extends the
 * list with a loaded page, and the three update methods patch in a video that is still being
 * published. Such a ShortVideoInfo matches a feed when the feed's numeric id, written as text,
 * equals the video's id. It is turned into a feed that carries only an id, a title and a local
 * cover path. Binding shows the title and a cover, and runs the base adapter's own binding first.
 */
package com.iqiyi.userinfo.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.userinfo.R;
import com.iqiyi.userinfo.fragment.UserInfoFragment;
import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;

import org.teldetix.android.widgets.SimpleLoadRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import venus.xproject.BaseInfo;
import venus.xproject.Feed;

/**
 * The video grid of a user's page: one cell (cover, title) per video, loading the next page when
 * its last cell is shown. A video being published (ShortVideoInfo) takes the place of, or is put
 * beside, the videos by its id.
 */
public class VideoListAdapter extends SimpleLoadRecyclerView.LoadMoreAdapter<VideoListAdapter.VideoHolder> {
    final UserInfoFragment fragment;
    final List<Feed> feeds = new ArrayList<>();

    public VideoListAdapter(UserInfoFragment fragment, SimpleLoadRecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    public void init() {
        feeds.clear();
    }

    public void release() {
        feeds.clear();
    }

    public boolean hasData() {
        return !feeds.isEmpty();
    }

    /** intraFeed: the page goes on from the videos shown; otherwise it replaces them. */
    public void setFeedList(List<Feed> feedList, boolean intraFeed) {
        if (!intraFeed) {
            feeds.clear();
        }
        // A null page adds nothing but still redraws, so a replacing call with null leaves an
        // empty grid.
        if (feedList != null) {
            feeds.addAll(feedList);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes any feed that already matches the video, then inserts the new one with its position
     * clamped to 0..size after the removal. In a list of 3, position 7 lands at 3 (the end) and -1
     * lands at 0.
     */
    public void updateVideoItemAt(String wallId, int insertPosition, ShortVideoInfo info) {
        int index = indexOf(info);
        if (index >= 0) {
            feeds.remove(index);
        }
        feeds.add(Math.max(0, Math.min(insertPosition, feeds.size())), toFeed(info));
        notifyDataSetChanged();
    }

    /**
     * Unlike updateVideoItemAt, does nothing when no feed matches, and redraws only the one cell.
     */
    public void updateVideoItem(String wallId, ShortVideoInfo info) {
        int index = indexOf(info);
        if (index >= 0) {
            feeds.set(index, toFeed(info));
            notifyItemChanged(index);
        }
    }

    public void removeVideoItem(String wallId, ShortVideoInfo info) {
        int index = indexOf(info);
        if (index >= 0) {
            feeds.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Linear scan that returns the first match or -1. Feeds without an id never match, and a null
     * info matches nothing. A feedId of 42 matches "42" but not "042".
     */
    int indexOf(ShortVideoInfo info) {
        for (int i = 0; i < feeds.size(); i++) {
            if (info != null && feeds.get(i).feedId != null && String.valueOf(feeds.get(i).feedId).equals(info.shortVideoId)) {
                return i;
            }
        }
        return -1;
    }

    static Feed toFeed(ShortVideoInfo info) {
        Feed feed = new Feed();
        // Only a non-empty, all-digit id becomes the feed id; otherwise the id stays null, and
        // indexOf can't find that feed again.
        feed.feedId = !TextUtils.isEmpty(info.shortVideoId) && TextUtils.isDigitsOnly(info.shortVideoId) ? Long.valueOf(info.shortVideoId) : null;
        feed.baseInfo = new BaseInfo();
        feed.baseInfo.title = info.videoTitle;
        feed.localFirstCoverImage = info.coverPath;
        return feed;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_info_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Feed feed = feeds.get(position);
        holder.title.setText(feed.baseInfo == null ? "" : feed.baseInfo.title);
        // The feed's image address wins; a local cover path is loaded as a file uri. When neither
        // is set, the view's image is not changed.
        if (!TextUtils.isEmpty(feed.userVideoImage)) {
            holder.cover.setImageURI(feed.userVideoImage);
        } else if (!TextUtils.isEmpty(feed.localFirstCoverImage)) {
            holder.cover.setImageURI(Uri.fromFile(new File(feed.localFirstCoverImage)));
        }
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView cover;
        final TextView title;

        VideoHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.user_video_cover);
            title = itemView.findViewById(R.id.user_video_title);
        }
    }
}
