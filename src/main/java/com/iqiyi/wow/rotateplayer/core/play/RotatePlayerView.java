package com.iqiyi.wow.rotateplayer.core.play;

import android.view.View;

import com.iqiyi.wow.rotateplayer.core.rotate.RotationListener;

import venus.xproject.Feed;

/**
 * A page of the rotate player: the video it shows and what its player reports.
 */
public interface RotatePlayerView extends RotationListener {
    void setPresenter(PlayerPresenter presenter);

    /** The page's view, which the player is put into. */
    View getContentView();

    Feed getFeed();

    void onSelected();

    void onDeselected();

    void onSlideUp();

    void onSlideDown();

    void onRenderStart(String streamInfo);

    void onBufferingUpdate(int percentage);

    void onProgressUpdate(long position, long duration);

    void onPlayPause();

    void onPlayComplete();

    void onPlayError(Object error);
}
