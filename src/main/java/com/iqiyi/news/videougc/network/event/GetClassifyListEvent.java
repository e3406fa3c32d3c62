/*
 * Event type carrying a ClassifyListBean payload, the result type of MusicApi.getClassifyList.
 */
package com.iqiyi.news.videougc.network.event;

import android.support.annotation.Keep;

import com.iqiyi.news.videougc.venus.ClassifyListBean;

import org.greenrobot.eventbus.BaseEvent;

@Keep
public class GetClassifyListEvent extends BaseEvent<ClassifyListBean> {
}
