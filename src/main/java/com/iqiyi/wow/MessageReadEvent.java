/*
 * Event carrying a MessageReadState, where the one-argument constructor sets the inherited data
 * field directly.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.msgcenter.MessageReadState;

/**
 * Description：消息中心事件
 */
public class MessageReadEvent extends BaseEvent<MessageReadState> {
    public MessageReadEvent() {
    }

    public MessageReadEvent(MessageReadState data) {
        this.data = data;
    }
}
