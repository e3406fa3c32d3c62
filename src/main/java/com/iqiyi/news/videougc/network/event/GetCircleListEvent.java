/*
 * Event type carrying a CircleListBean payload, the result type of UgcCircleApi.getCircleList.
 */
package com.iqiyi.news.videougc.network.event;

import android.support.annotation.Keep;

import com.iqiyi.news.videougc.venus.CircleListBean;

import org.greenrobot.eventbus.BaseEvent;

@Keep
public class GetCircleListEvent extends BaseEvent<CircleListBean> {
}
