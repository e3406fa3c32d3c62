package org.velreren.basecard.common.video.player.impl;

import android.view.View;

import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.view.abs.VideoViewHolder;

/**
 * The manager's play task: starts the video of the holder it was last given, unless it has been
 * disabled (while the list is dragged).
 */
public class LoginResultHolder extends AspectClosure {
    final AbsCardVideoManager manager;
    VideoViewHolder viewHolder;
    boolean enabled = true;

    LoginResultHolder(AbsCardVideoManager manager) {
        this.manager = manager;
    }

    public void setViewHolder(VideoViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** A video set to play by itself starts sooner. */
    public boolean isImmediate() {
        return viewHolder != null && viewHolder.getVideoData() != null && viewHolder.getVideoData().autoPlay;
    }

    public void reset() {
        viewHolder = null;
        enabled = true;
    }

    @Override
    public void run() {
        if (!enabled || viewHolder == null) {
            return;
        }
        CardVideoData data = viewHolder.getVideoData();
        ICardVideoPlayer player = manager.preparePlayer(data, View.VISIBLE);
        if (player != null) {
            player.startPlay(data, data.getStartPosition(), null);
        }
    }
}
