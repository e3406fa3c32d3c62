/*
 * Defines page callbacks. Five methods are bound by @OnLifecycleEvent to the create, resume,
 * pause, stop and destroy events of any Lifecycle the observer is added to. Visibility,
 * hidden-state, configuration and key dispatch carry no annotation, so the hosting page must call
 * them itself.
 */
package org.velreren.basecard.common.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.res.Configuration;
import android.view.KeyEvent;

public interface IPageLifeCycleObserver extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    boolean onCreate();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop();

    void onVisibilityChanged(boolean isVisible);

    void onHiddenChanged(boolean isHidden);

    void dispatchConfigurationChanged(Configuration newConfig);

    boolean dispatchKeyEvent(int keyCode, KeyEvent event);
}
