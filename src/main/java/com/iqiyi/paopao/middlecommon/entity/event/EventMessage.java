package com.iqiyi.paopao.middlecommon.entity.event;

/**
 * A community event on the EventBus: its type number (such as 200029, a recorded feed voice clip)
 * and its data.
 */
public class EventMessage {

    int eventType;
    Object data;
    Object extra;

    public EventMessage(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }
}
