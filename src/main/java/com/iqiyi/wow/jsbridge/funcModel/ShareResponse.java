/*
 * Holds share data that fastjson reads and writes under the keys title, desc, imgUrl, link and
 * shareType. The Java field imageUrl maps to the JSON key imgUrl.
 */
package com.iqiyi.wow.jsbridge.funcModel;

import android.support.annotation.Keep;
import android.util.Log;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.JSON;

@Keep
public class ShareResponse {

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "imgUrl")
    public String imageUrl;
    @JSONField(name = "link")
    public String link;
    @JSONField(name = "shareType")
    public String shareType;

    /**
     * Serializes any object to JSON text, logs that text under the tag jdoe, and parses it back
     * into a ShareResponse. For example, a map with imgUrl "p.png" fills imageUrl with "p.png".
     */
    public static ShareResponse generateModel(Object resultJson) {
        String jsonStr = JSON.toJSONString(resultJson);
        Log.d("jdoe", "ShareResponse #" + jsonStr);
        return JSON.parseObject(jsonStr, ShareResponse.class);
    }


    @Override
    public String toString() {
        return "ShareResponse{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", link='" + link + '\'' +
                ", shareType='" + shareType + '\'' +
                '}';

    }
}
