/*
 * EventBus event whose payload, via BaseEvent, is a FetchUserLevelBatchBean.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.userlevel.FetchUserLevelBatchBean;

public class UserLevelBatchEvent extends BaseEvent<FetchUserLevelBatchBean> {
}
