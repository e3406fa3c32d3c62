/*
 * Callbacks a PlayableHolder sends to the presenter set through setListener.
 */
package com.iqiyi.wow;

public interface FeedPlayerListener {

    void onVisibilityChanged(PlayableHolder holder);

    void onNetworkRetry(PlayableHolder holder);

    void onTapToPlay(PlayableHolder holder);

}
