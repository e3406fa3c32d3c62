/*
 * Base observer that gives every page, scroll and lifecycle callback an empty default, so
 * subclasses override only what they need. onKeyDown and onCreate default to returning false. The
 * page constructor stores the page and registers this instance with it as all three observer
 * kinds. The no-arg constructor registers nothing and leaves cardPage null. register and
 * unregister attach the instance to the event bus separately from the page registration.
 */
package org.velreren.card.page.v3.observable;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.video.view.abs.IScrollObserver;
import org.velreren.basecore.event.EventBusDispatcher;
import org.velreren.card.page.v3.model.PageRequest;
import org.velreren.card.page.v3.view.LoginResultHolder;

public abstract class BaseWrapperPageObserver implements IWrapperPageObserver {

    public LoginResultHolder cardPage;

    public BaseWrapperPageObserver() {
    }

    /**
     * The casts succeed because the class implements IWrapperPageObserver, which extends all three
     * interfaces. A null page throws NullPointerException at the first add call.
     */
    public BaseWrapperPageObserver(LoginResultHolder page) {
        cardPage = page;
        cardPage.addPageObserver((IPageObserver) this);
        cardPage.addScrollObserver((IScrollObserver) this);
        cardPage.addLifeCycleObserver((IPageLifeCycleObserver) this);
    }

    public void register() {
        EventBusDispatcher.getInstance().register(this);
    }

    public void unregister() {
        EventBusDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onPageResult(PageRequest cardItem) {

    }

    @Override
    public void onScrollStateChanged(ViewGroup view, int scrollState) {

    }

    @Override
    public void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onUserVisibleChanged(boolean visible) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
