package org.velreren.basecard.common.video.view.abs;

import android.view.ViewGroup;

/** Follows the scrolling of a card page's list. */
public interface IScrollObserver {

    void onScrollStateChanged(ViewGroup view, int scrollState);

    void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
