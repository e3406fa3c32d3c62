package com.iqiyi.myvideo.videolist;

import android.view.View;

import java.util.Locale;

import venus.myvideo.MyShortVideoListEntity;

/**
 * A published video's row: cover, title and duration; the more button offers delete (the server
 * lists published videos only, so there is nothing to edit, retry or upload).
 */
public class MyVideoListViewHolder extends AbsMyVideoListViewHolder {

    public MyVideoListViewHolder(MyVideoListActivity activity, View contentView, int position) {
        super(activity, contentView, position);
    }

    @Override
    public void bindData(Object data) {
        MyShortVideoListEntity.VideoInfo info = (MyShortVideoListEntity.VideoInfo) data;
        coverImageView.setImageURI(info.cover_url);
        titleText.setText(info.title);
        durationText.setText(String.format(Locale.US, "%02d:%02d", info.duration / 60, info.duration % 60));
        bindStatus(2);
        editEnabled = false;
        refreshVisibility();
    }

    @Override
    public Runnable createEditAction() {
        return null;
    }

    @Override
    public Runnable createDeleteAction() {
        return new Runnable() {
            @Override
            public void run() {
                activity.adapter.callback.onDelete(position);
            }
        };
    }

    @Override
    public Runnable createRetryAction() {
        return null;
    }

    @Override
    public Runnable createExtraAction() {
        return null;
    }
}
