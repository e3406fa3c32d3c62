/*
 * Share content (title, description, image URL, link, share type) read from any object through a
 * fastjson round trip.
 */
package com.iqiyi.wow.websdk.funcModel;

import android.support.annotation.Keep;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ShareResponse {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "desc")
    public String desc;

    /**
     * The JSON key is "imgUrl", while the field is named imageUrl.
     */
    @JSONField(name = "imgUrl")
    public String imageUrl;

    @JSONField(name = "link")
    public String link;

    @JSONField(name = "shareType")
    public String shareType;

    /**
     * Serializes params to a JSON string and then parses that string into this class. Keys other
     * than the five annotated ones are dropped, and a missing key leaves its field null.
     */
    public static ShareResponse generateModel(Object params) {
        String paramString = JSON.toJSONString(params);
        // Logs the full JSON string at debug level before it is parsed.
        Log.d("jdoe", "ShareResponse #" + paramString);
        return JSON.parseObject(paramString, ShareResponse.class);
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
