package com.iqiyi.pushsdk.message;

import com.iqiyi.pushsdk.config.PushDefines;
import com.iqiyi.pushservice.PushType;

/**
 * A message as a push channel delivered it: its text, the channel and the kind of message.
 */
public class PushMessage {

    private final String payload;
    private final PushType pushType;
    private final PushDefines.MessageType messageType;

    public PushMessage(String payload, PushType pushType, PushDefines.MessageType messageType) {
        this.payload = payload;
        this.pushType = pushType;
        this.messageType = messageType;
    }

    public String getPayload() {
        return payload;
    }
}
