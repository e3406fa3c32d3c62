/*
 * Event with a Long payload; its value constructor passes 0 and the value to BaseEvent.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

/**
 * Description：长整型的事件
 */
public class LongEvent extends BaseEvent<Long> {
    public LongEvent() {
    }

    public LongEvent(Long value) {
        super(0, value);
    }
}
