/*
 * Carries a pull-to-refresh type string from a view to JS as a map with one field, {type}, under
 * the view's tag.
 */
package com.velreren.qyreact.view.pulltorefresh.header;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * "topPullToRefresh" with its type: "refresh" or "loadMore" from the layout, the pull state from a
 * header.
 */
public class RefreshEvent extends Event<RefreshEvent> {

    /**
     * Must match the key that ReactRefreshHeaderManager maps to onPullToRefresh, or JS never
     * receives the event.
     */
    public static String EVENT_NAME = "topPullToRefresh";

    String type;

    public RefreshEvent(int viewTag, String type) {
        super(viewTag);
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public boolean canCoalesce() {
        // Every state change has to reach JS in order, so a pending event is never merged into a
        // newer one from the same view.
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap map = Arguments.createMap();
        map.putString("type", type);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
    }
}
