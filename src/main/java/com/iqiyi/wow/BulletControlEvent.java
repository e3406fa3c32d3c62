package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.BulletControlBean;

/**
 * 弹幕相关的请求成功与否事件
 */
public class BulletControlEvent extends BaseEvent<BulletControlBean>{
}
