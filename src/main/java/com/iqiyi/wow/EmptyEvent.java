package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

/**
 * Description：什么参数都没有的事件。
 */
public class EmptyEvent extends BaseEvent {
}
