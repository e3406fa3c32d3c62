package com.iqiyi.wow;

import com.iqiyi.pushservice.PushType;

/**
 * One maker's push channel that ChannelPushImpl supports: its type, its two channel codes and the
 * receivers of its messages and of its tokens.
 */
public class PushChannelEntity {

    final PushType type;
    final int code;
    final int serverCode;
    final DefaultPushReceiver messageReceiver;
    final DefaultPushReceiver tokenReceiver;

    public PushChannelEntity(PushType type, int code, int serverCode, DefaultPushReceiver messageReceiver,
                             DefaultPushReceiver tokenReceiver) {
        this.type = type;
        this.code = code;
        this.serverCode = serverCode;
        this.messageReceiver = messageReceiver;
        this.tokenReceiver = tokenReceiver;
    }
}
