/*
 * Maps an arbitrary bridge result onto a type holding just taskName.
 */
package com.iqiyi.wow.jsbridge.funcModel;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.JSON;

@Keep
public class ScoreResponse {
    @JSONField(name = "taskName")
    public String taskName;

    /**
     * Round-trips through JSON text: fastjson serializes any object, such as a map {taskName: "a",
     * x: 1}, and parses it back. taskName is filled from the taskName key, and x is dropped.
     */
    public static ScoreResponse generateModel(Object resultJson) {
        String jsonStr = JSON.toJSONString(resultJson);
        return JSON.parseObject(jsonStr, ScoreResponse.class);
    }

    @Override
    public String toString() {
        return "ScoreParamModel{" +
                "taskName='" + taskName +
                '}';
    }
}
