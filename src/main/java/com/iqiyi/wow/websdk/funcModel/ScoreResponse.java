/*
 * Holds a task name taken from any object by converting it to JSON and back.
 */
package com.iqiyi.wow.websdk.funcModel;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ScoreResponse {

    @JSONField(name = "taskName")
    public String taskName;

    /**
     * Serializes params, then parses the JSON into this class, so only a "taskName" key survives;
     * a map {"taskName":"x","n":1} yields taskName "x".
     */
    public static ScoreResponse generateModel(Object params) {
        return JSON.parseObject(JSON.toJSONString(params), ScoreResponse.class);
    }

    @Override
    public String toString() {
        return "ScoreParamModel{" +
                "taskName='" + taskName +
                '}';
    }
}
