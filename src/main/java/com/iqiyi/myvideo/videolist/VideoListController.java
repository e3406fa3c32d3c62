package com.iqiyi.myvideo.videolist;

/**
 * Loads the signed-in user's videos into MyVideoListActivity.
 */
public interface VideoListController {
    void start();

    void refresh();

    void loadMore();

    void release();

    VideoListAdapter.Callback getAdapterCallback();
}
