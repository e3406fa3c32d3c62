/*
 * Tells JS, under the list view's tag, that the end of the list was reached, with an empty map as
 * the payload.
 */
package com.velreren.qyreact.view.recyclerlistview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * "onEndReached": the list can scroll no further down.
 */
public class OnEndReachEvent extends Event<OnEndReachEvent> {

    public OnEndReachEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "onEndReached";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // An empty map is sent rather than null, so JS receives an event object with no fields.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), Arguments.createMap());
    }
}
