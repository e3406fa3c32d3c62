package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

/**
 * Event carrying a list position and its EventPayload2 result.
 */
public class ListResultEvent extends BaseEvent<EventPayload2> {

    public ListResultEvent(int pos, EventPayload2 data) {
        super(pos, data);
    }
}
