/*
 * Event type carrying a CircleSearchListBean payload, the result type of
 * UgcCircleApi.searchCircle.
 */
package com.iqiyi.news.videougc.network.event;

import android.support.annotation.Keep;

import com.iqiyi.news.videougc.venus.CircleSearchListBean;

import org.greenrobot.eventbus.BaseEvent;

@Keep
public class SearchCircleListEvent extends BaseEvent<CircleSearchListBean> {
}
