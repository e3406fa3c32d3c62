package com.iqiyi.wow.jsbridge.funcModel;

import android.support.annotation.Keep;

import com.iqiyi.wow.JsonField;
import com.iqiyi.wow.JsonUtils4;

@Keep
public class ScoreResponse {
    @JsonField(name = "taskName")
    public String taskName;

    public static ScoreResponse generateModel(Object resultJson) {
        String jsonStr = JsonUtils4.toJSONString(resultJson);
        return JsonUtils4.parseObject(jsonStr, ScoreResponse.class);
    }

    @Override
    public String toString() {
        return "ScoreParamModel{" +
                "taskName='" + taskName +
                '}';
    }
}
