/*
 * Event that carries a single IMMessage as its data payload.
 */
package com.iqiyi.wow;

import datasource.IMMessage;

import org.greenrobot.eventbus.BaseEvent;

public class IMMessageEvent extends BaseEvent<IMMessage> {

    public IMMessageEvent(IMMessage data) {
        this.data = data;
    }
}
