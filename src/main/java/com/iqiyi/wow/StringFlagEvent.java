/*
 * EventBus event carrying a plain message string and a boolean enabled flag.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

public class StringFlagEvent extends BaseEvent {
    public String message;
    public boolean enabled;

    public StringFlagEvent(String msg, boolean enabled) {
        this.message = msg;
        this.enabled = enabled;
    }
}
