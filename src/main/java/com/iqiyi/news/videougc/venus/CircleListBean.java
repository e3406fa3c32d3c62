package com.iqiyi.news.videougc.venus;

import android.support.annotation.Keep;

@Keep
public class CircleListBean extends BaseDataBean<CircleListEntity> {
}
