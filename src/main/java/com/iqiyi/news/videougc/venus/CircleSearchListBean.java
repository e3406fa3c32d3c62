package com.iqiyi.news.videougc.venus;

import android.support.annotation.Keep;

@Keep
public class CircleSearchListBean extends venus.BaseDataBean<CircleSearchListEntity> {

}
