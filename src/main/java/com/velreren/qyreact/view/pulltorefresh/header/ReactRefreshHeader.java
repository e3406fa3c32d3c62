package com.velreren.qyreact.view.pulltorefresh.header;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.view.ReactViewGroup;
import com.velreren.qyreact.view.pulltorefresh.IPullToRefresh;

/**
 * The header drawn by JS above a pull-to-refresh layout's content. It tells JS each pull state as
 * a RefreshEvent of that state's name, so the header can show it.
 */
public class ReactRefreshHeader extends ReactViewGroup implements IPullToRefresh {

    String state;

    public ReactRefreshHeader(ReactContext context) {
        super(context);
    }

    void sendState(String state) {
        if (state.equals(this.state)) {
            return;
        }
        this.state = state;
        ((ReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher()
                .dispatchEvent(new RefreshEvent(getId(), state));
    }

    @Override
    public void onPull(int distance) {
    }

    @Override
    public void pullToRefresh() {
        sendState("pullToRefresh");
    }

    @Override
    public void releaseToRefresh() {
        sendState("releaseToRefresh");
    }

    @Override
    public void refreshing() {
        sendState("refreshing");
    }

    @Override
    public void finishRefresh() {
        sendState("finishRefresh");
    }
}
