package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.msgcenter.MsgListWrapEntity;

/**
 * Description：消息中心事件
 */
public class MsgListEvent extends BaseEvent<MsgListWrapEntity> {
}
