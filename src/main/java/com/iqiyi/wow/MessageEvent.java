/*
 * Event whose payload is a list of IM message entities.
 */
package com.iqiyi.wow;

import com.iqiyi.x_imsdk.core.entity.common.CommonMessageEntity;

import java.util.List;

import org.greenrobot.eventbus.BaseEvent;

public class MessageEvent extends BaseEvent<List<CommonMessageEntity>> {
}
