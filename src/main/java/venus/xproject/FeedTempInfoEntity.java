/*
 * Per-Feed scratch state: a global pingback JSON object, a flag for whether the block pingback was
 * sent, and fetched third-party display text.
 */
package venus.xproject;

import com.alibaba.fastjson.JSONObject;

import venus.BaseEntity;

public class FeedTempInfoEntity extends BaseEntity{
    public JSONObject globalPingBackFeedMeta;
    //block埋点是否发送
    public boolean hasSendBlockPingback = false;

    //第三方text和url是否获取
    public boolean displayInfoGot = false;

    // 第三方text和url
    public String displayInfo = null;
}
