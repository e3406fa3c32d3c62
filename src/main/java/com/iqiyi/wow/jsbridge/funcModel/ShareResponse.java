package com.iqiyi.wow.jsbridge.funcModel;

import android.support.annotation.Keep;
import android.util.Log;

import com.iqiyi.wow.JsonField;
import com.iqiyi.wow.JsonUtils4;

@Keep
public class ShareResponse {

    @JsonField(name = "title")
    public String title;
    @JsonField(name = "desc")
    public String desc;
    @JsonField(name = "imgUrl")
    public String imageUrl;
    @JsonField(name = "link")
    public String link;
    @JsonField(name = "shareType")
    public String shareType;

    public static ShareResponse generateModel(Object resultJson) {
        String jsonStr = JsonUtils4.toJSONString(resultJson);
        Log.d("jdoe", "ShareResponse #" + jsonStr);
        return JsonUtils4.parseObject(jsonStr, ShareResponse.class);
    }


    @Override
    public String toString() {
        return "ShareResponse{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", link='" + link + '\'' +
                ", link='" + shareType + '\'' +
                '}';

    }
}
