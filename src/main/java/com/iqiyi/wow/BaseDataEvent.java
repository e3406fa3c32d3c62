/*
 * Event that carries a BaseDataBean payload and adds no fields of its own.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.BaseDataBean;

public class BaseDataEvent extends BaseEvent<BaseDataBean> {
}
