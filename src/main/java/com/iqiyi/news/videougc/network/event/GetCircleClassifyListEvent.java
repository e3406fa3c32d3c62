/*
 * Event type whose payload is CircleClassifyListBean; @Keep holds the class through code
 * shrinking.
 */
package com.iqiyi.news.videougc.network.event;

import android.support.annotation.Keep;

import com.iqiyi.news.videougc.venus.CircleClassifyListBean;

import org.greenrobot.eventbus.BaseEvent;

@Keep
public class GetCircleClassifyListEvent extends BaseEvent<CircleClassifyListBean> {
}
