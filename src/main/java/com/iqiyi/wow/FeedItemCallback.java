/*
 * Declares a callback for a bound feed and getters for a title and a subtitle.
 */
package com.iqiyi.wow;

import venus.FeedsInfo;

public interface FeedItemCallback {
    void onFeedBound(FeedsInfo feed);

    String getTitle();

    String getSubtitle();
}
