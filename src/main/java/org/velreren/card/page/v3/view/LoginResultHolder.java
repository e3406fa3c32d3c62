package org.velreren.card.page.v3.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.video.view.abs.IScrollObserver;
import org.velreren.card.page.v3.observable.IPageObserver;

/** The page that owns a config and its observers: it tells them its results, scrolls and life. */
public interface LoginResultHolder {

    void addPageObserver(IPageObserver observer);

    void addScrollObserver(IScrollObserver observer);

    void addLifeCycleObserver(IPageLifeCycleObserver observer);

    Context getContext();

    Activity getActivity();

    /** The view that holds the page's content. */
    ViewGroup getContainerView();

    boolean isVisibleToUser();
}
