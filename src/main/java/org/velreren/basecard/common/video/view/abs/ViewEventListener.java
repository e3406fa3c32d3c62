package org.velreren.basecard.common.video.view.abs;

import android.view.ViewGroup;

/**
 * Told of the scroll state and layout of the list that holds the card videos.
 */
public interface ViewEventListener {

    void onViewStateChanged(ViewGroup container, int state);

    void onViewLayoutChanged(ViewGroup container, int firstVisible, int visibleCount, int totalCount);
}
