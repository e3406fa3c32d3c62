/*
 * View holder contract for items that can host the shared inline player; presenters prepare,
 * release, update and query it.
 */
package com.iqiyi.wow;

public interface PlayableHolder<T> extends ViewProvider {

    void setListener(FeedPlayerListener listener);

    void setInlinePlayerEnabled(boolean value);

    void setProgress(int progress);

    void onPlaybackStopped();

    void onPlayerEvent(Object event);

    T getBean();

    void prepareHolder();

    void releaseHolder();

    void showPlayingState();

}
