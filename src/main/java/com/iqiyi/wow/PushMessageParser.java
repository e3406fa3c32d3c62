package com.iqiyi.wow;

import com.iqiyi.cpush.fgpush.msg.PushMessage;

public abstract class PushMessageParser {

    public abstract PushMessage parse(String message);

    /**
     * Null is ignored. Otherwise the receive time is overwritten with the current wall-clock time
     * in milliseconds.
     */
    protected void stampReceiveTime(PushMessage message) {
        if (message == null) return;
        message.receiveTime = System.currentTimeMillis();
    }
}
