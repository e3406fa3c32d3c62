/*
 * Sends a list's new scroll state to JS as {state: n}, using RecyclerView's integer for that
 * state, such as 0 for idle.
 */
package com.velreren.qyreact.view.recyclerlistview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * "onScrollStateChanged": the list's new scroll state (RecyclerView.SCROLL_STATE_*).
 */
public class OnScrollStateChangedEvent extends Event<OnScrollStateChangedEvent> {

    int state;

    public OnScrollStateChangedEvent(int viewTag, int state) {
        super(viewTag);
        this.state = state;
    }

    @Override
    public String getEventName() {
        return "onScrollStateChanged";
    }

    @Override
    public boolean canCoalesce() {
        // Events are not coalesced, so a quick run of dragging, settling and idle reaches JS one
        // step at a time instead of as only the last state.
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap map = Arguments.createMap();
        map.putInt("state", state);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
    }
}
