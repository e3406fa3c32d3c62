package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.CardDataEntity;

/**
 * Description：卡片相关的事件
 */
public class CardDataEvent extends BaseEvent<CardDataEntity> {
}
