package com.iqiyi.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.iqiyi.wow.PagePingbackSender;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class BaseFragment extends com.iqiyi.ui.fragment.BaseFragment {

    /** The page's top bar (its title bar), which pages colour as their header scrolls. */
    public View topBarView;

    public View getContentView() {
        return getView();
    }

    /** The view that holds the whole page. */
    public View getContainerView() {
        return getView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topBarView = titleBar;
    }

    /** true: the page gets the event bus's events (its @Subscribe methods) until it is destroyed. */
    public void setEventBusEnabled(boolean enabled) {
        if (enabled != EventBus.getDefault().isRegistered(this)) {
            if (enabled) {
                EventBus.getDefault().register(this);
            } else {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setEventBusEnabled(false);
    }

    /** Sends the page's show pingback now. */
    public void sendPagePingback() {
        new PagePingbackSender(this).onPageShow();
    }

    public Map<String, String> getPingbackParams() {
        return super.getExtraParams();
    }

    @Override
    public Map<String, String> getExtraParams() {
        return getPingbackParams();
    }
}
