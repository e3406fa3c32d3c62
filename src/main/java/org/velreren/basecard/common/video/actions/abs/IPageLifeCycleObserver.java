package org.velreren.basecard.common.video.actions.abs;

import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * A part of a card page (its video manager, a helper, an observer) that follows the page's life:
 * the page calls each method as its host activity or fragment goes through the same step. The
 * callbacks of the page's visibility are optional; a part that doesn't care leaves them as they
 * are.
 */
public interface IPageLifeCycleObserver {

    boolean onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    /** True when the key was used up here. */
    boolean onKeyDown(int keyCode, KeyEvent event);

    default void setUserVisibleHint(boolean isVisibleToUser) {
    }

    default void onPageVisibleChanged(boolean visible) {
    }

    default void onVisibilityChanged(boolean visible) {
    }

    default void onHiddenChanged(boolean hidden) {
    }

    default void setPageVisible(boolean pageVisible) {
    }

    default void setSuspended(boolean suspended) {
    }

    default void onScreenRotated(boolean rotated) {
    }

    default void onVisibleChanged(boolean visible) {
    }
}
