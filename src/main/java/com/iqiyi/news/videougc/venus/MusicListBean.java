/*
 * Response type whose generic payload is a MusicListEntity of music items.
 */
package com.iqiyi.news.videougc.venus;

import android.support.annotation.Keep;

import venus.BaseDataBean;

@Keep
public class MusicListBean extends BaseDataBean<MusicListEntity> {
}
