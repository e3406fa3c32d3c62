package org.velreren.basecard.common.video.view.abs;

import android.view.View;

import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;

/**
 * The window that a card video plays in, in the page or full screen.
 */
public interface VideoViewAbs {

    VideoWindowMode getVideoWindowMode();

    /** The holder of the row whose video plays in this window. */
    VideoViewHolder getVideoViewHolder();

    /** The window's view. */
    View getView();

    /** Moves the window into the mode; false when it can't. */
    boolean changeWindowMode(VideoWindowMode targetMode, View view, int from);

    /** Puts the player's video view into this window. */
    void bindPlayer(ICardVideoPlayer player, View videoView);

    CardVideoData getVideoData();

    void refresh();

    void onResumeView();

    void onDisplayModeChanged();

    void onMultiWindowChanged(boolean inMultiWindowMode);

    /** True when the window took the back key (for example leaving full screen). */
    boolean onBackPressed();

    void release();
}
