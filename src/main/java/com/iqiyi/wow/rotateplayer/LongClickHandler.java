package com.iqiyi.wow.rotateplayer;

import android.view.View;

import com.iqiyi.libraries.utils.ViewUtil;

import venus.xproject.Feed;

/**
 * The gesture tip over a page: shown while its video has not started (unless the guide dialog is
 * up), hidden once the page lets it go.
 */
public class LongClickHandler {
    final View tip;
    final LongPressListener listener;

    public LongClickHandler(View itemView, LongPressListener listener) {
        this.tip = itemView.findViewById(R.id.player_gesture_tip);
        this.listener = listener;
    }

    public void bindFeed(Feed feed) {
        ViewUtil.setVisibility(tip, feed != null && !listener.isGuideDialogShowing() ? View.VISIBLE : View.GONE);
    }

    public void hideTip() {
        ViewUtil.setVisibility(tip, View.GONE);
    }

    public void release() {
        hideTip();
    }
}
