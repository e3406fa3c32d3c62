package org.velreren.basecard.common.video.view.abs;

import android.view.View;

import org.velreren.basecard.common.video.model.VideoWindowMode;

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
}
