package venus.labelpage;

import android.support.annotation.Keep;

import venus.BaseDataBean;

/**
 * 标签详情页推荐视频流－加载更多
 */
@Keep
public class LabelPageVideosBean extends BaseDataBean<LabelPageVideosEntity> {
}
