/*
 * Carries the same MusicListBean as GetMusicListEvent, so only the class tells search results
 * apart from category listings.
 */
package com.iqiyi.news.videougc.network.event;

import android.support.annotation.Keep;

import com.iqiyi.news.videougc.venus.MusicListBean;

import org.greenrobot.eventbus.BaseEvent;

@Keep
public class SearchMusicListEvent extends BaseEvent<MusicListBean> {
}
