/*
 * Carries a selected tab position to JS as the event "tabSelected" on the view with the given tag.
 */
package com.velreren.rntablayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * "tabSelected", sent to a Tab or a TabLayout with the selected position.
 */
public class TabSelectedEvent extends Event<TabSelectedEvent> {

    /**
     * Public and not final, so any code can change it; the event's name and its registration must
     * then still agree.
     */
    public static String EVENT_NAME = "tabSelected";

    int position;

    public TabSelectedEvent(int viewTag, int position) {
        super(viewTag);
        this.position = position;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap map = Arguments.createMap();
        // JS reads the index from event.nativeEvent.position.
        map.putInt("position", position);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
    }
}
