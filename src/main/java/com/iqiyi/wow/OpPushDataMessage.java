package com.iqiyi.wow;

/**
 * A pass-through message of the OPPO push service: its content is the app's message text.
 */
public class OpPushDataMessage {

    public String content;

    public OpPushDataMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return String.valueOf(content);
    }
}
