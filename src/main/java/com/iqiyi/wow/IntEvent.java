/*
 * Event with an int value field, whose default of 1 the constructor always overwrites.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

public class IntEvent extends BaseEvent {
    public int value = 1;

    public IntEvent(int value) {
        this.value = value;
    }
}
