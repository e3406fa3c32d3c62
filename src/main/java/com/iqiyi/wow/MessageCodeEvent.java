/*
 * Event with no typed payload that carries a message string and an int code.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

public class MessageCodeEvent extends BaseEvent {
    public String message;
    public int code;

    public MessageCodeEvent(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
