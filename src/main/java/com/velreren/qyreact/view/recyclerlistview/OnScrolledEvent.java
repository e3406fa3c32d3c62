package com.velreren.qyreact.view.recyclerlistview;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * "onScrolled": the visible positions and offsets of the list after a scroll. Scrolls of the same
 * list coalesce, so JS gets the latest.
 */
public class OnScrolledEvent extends Event<OnScrolledEvent> {

    WritableMap params;

    public OnScrolledEvent(int viewTag, WritableMap params) {
        super(viewTag);
        this.params = params;
    }

    @Override
    public String getEventName() {
        return "onScrolled";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
    }
}
