/*
 * Event that passes an int value straight to the BaseEvent constructor.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

public class IntValueEvent extends BaseEvent {
    public IntValueEvent(int value) {
        super(value);
    }
}
