package com.iqiyi.mp.event.bus;

import android.os.Bundle;

/**
 * An event of the creator pages, posted on the default EventBus: its type (e.g. 200096 a bundle
 * naming what changed, 200117 a short-video publish status) and its data.
 */
public class MpEvent {
    int eventType;
    Object data;
    Object extra;

    public MpEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getData() {
        return data;
    }

    public MpEvent setData(Object data) {
        this.data = data;
        return this;
    }

    public MpEvent setBundle(Bundle bundle) {
        return setData(bundle);
    }

    public Object getExtra() {
        return extra;
    }
}
