package org.velreren.basecard.common.video.view.abs;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.basecard.common.video.model.CardVideoData;

/**
 * The holder of a card row that shows a video, which the manager can play when it is visible.
 */
public interface VideoViewHolder {

    /** The row's view. */
    View getItemView();

    /** The view the video plays in, or null while the row has none. */
    View getVideoView();

    /** The video the row shows. */
    CardVideoData getVideoData();

    /** The page's layer that the playing video's view is moved into. */
    VideoWindowContainer getVideoViewListener();

    /** Where the video's view is now, in the page's coordinates. */
    Rect getVideoLocation();

    /** The list's visible rows changed (the first, how many are visible, how many there are). */
    void onViewLayoutChanged(ViewGroup container, int firstVisible, int visibleCount, int totalCount);
}
