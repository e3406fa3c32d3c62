/*
 * Fans each page lifecycle and visibility callback out to its registered observers, in the order
 * they registered. Each callback reaches every observer with the same arguments. onCreate reports
 * whether any observer handled creation, while onKeyDown stops at the first observer that consumes
 * the key.
 */
package org.velreren.basecard.common.video.actions.abs;

import android.content.res.Configuration;
import android.view.KeyEvent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The lifecycle of a card page, passed on to the observers registered with it; the page drives
 * it as one observer. An observer may remove itself while it is told (each call walks a snapshot).
 */
public class PageLifeCycleObservable implements IPageLifeCycleObserver {
    /**
     * Iteration walks the list's snapshot, so an observer added or removed during a call changes
     * only later calls.
     */
    final CopyOnWriteArrayList<IPageLifeCycleObserver> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(IPageLifeCycleObserver observer) {
        if (observer != null) {
            // addIfAbsent keeps duplicates out, so an observer registered twice still gets each
            // callback only once; null is ignored.
            observers.addIfAbsent(observer);
        }
    }

    public void removeObserver(IPageLifeCycleObserver observer) {
        // Removing an observer that was never registered leaves the list as it is.
        observers.remove(observer);
    }

    /** True when any observer handled it. */
    @Override
    public boolean onCreate() {
        boolean handled = false;
        for (IPageLifeCycleObserver observer : observers) {
            // The non-short-circuit |= calls every observer even after one returns true: with
            // results false, true, false all three run and the result is true.
            handled |= observer.onCreate();
        }
        return handled;
    }

    @Override
    public void onResume() {
        for (IPageLifeCycleObserver observer : observers) {
            observer.onResume();
        }
    }

    @Override
    public void onPause() {
        for (IPageLifeCycleObserver observer : observers) {
            observer.onPause();
        }
    }

    @Override
    public void onStop() {
        for (IPageLifeCycleObserver observer : observers) {
            observer.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (IPageLifeCycleObserver observer : observers) {
            observer.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (IPageLifeCycleObserver observer : observers) {
            observer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        for (IPageLifeCycleObserver observer : observers) {
            // Observers that keep the interface's default do nothing here.
            observer.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onPageVisibleChanged(boolean visible) {
        for (IPageLifeCycleObserver observer : observers) {
            observer.onPageVisibleChanged(visible);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        for (IPageLifeCycleObserver observer : observers) {
            observer.onVisibilityChanged(visible);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        for (IPageLifeCycleObserver observer : observers) {
            observer.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setPageVisible(boolean pageVisible) {
        for (IPageLifeCycleObserver observer : observers) {
            observer.setPageVisible(pageVisible);
        }
    }

    @Override
    public void setSuspended(boolean suspended) {
        for (IPageLifeCycleObserver observer : observers) {
            observer.setSuspended(suspended);
        }
    }

    @Override
    public void onScreenRotated(boolean rotated) {
        for (IPageLifeCycleObserver observer : observers) {
            observer.onScreenRotated(rotated);
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        for (IPageLifeCycleObserver observer : observers) {
            observer.onVisibleChanged(visible);
        }
    }

    /** The first observer that handles the key consumes it. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (IPageLifeCycleObserver observer : observers) {
            // Later observers are not asked once one returns true, so registration order decides
            // who gets the key first; with no observers it returns false.
            if (observer.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return false;
    }
}
