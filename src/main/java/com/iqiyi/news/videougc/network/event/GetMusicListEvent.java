/*
 * Event type carrying a MusicListBean payload, the result type of MusicApi.getMusicList.
 */
package com.iqiyi.news.videougc.network.event;

import android.support.annotation.Keep;

import com.iqiyi.news.videougc.venus.MusicListBean;

import org.greenrobot.eventbus.BaseEvent;

@Keep
public class GetMusicListEvent extends BaseEvent<MusicListBean> {
}
