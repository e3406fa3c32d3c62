package com.velreren.shortvideo.videocap.publish.api;

import android.text.TextUtils;

import com.velreren.shortvideo.videocap.entity.PublishPingBackParams;

import org.velreren.android.pingback.Pingback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The report of one publish: the fields gathered while it runs (user, video, features used,
 * timings), sent with the action type when it fails or ("" as type) when it succeeds.
 */
public class PublishParams {
    static final Map<String, String> params = new LinkedHashMap<>();

    public static synchronized void put(String key, String value) {
        params.put(key, value);
    }

    public static synchronized void setPingbackParams(PublishPingBackParams pingbackParams) {
        if (pingbackParams != null) {
            params.putAll(pingbackParams.toParams());
        }
    }

    /** The report's source: how the flow was opened, "0" when not known. */
    public static String getSource(String source) {
        return TextUtils.isEmpty(source) ? "0" : source;
    }

    public static void reportError(String actionType) {
        report(actionType);
    }

    /** Sends the report with the action type, then starts the next one empty. */
    public static synchronized void report(String actionType) {
        Pingback pingback = Pingback.obtainImmediate().addParam("t", "sv_publish").addParam("actiontype", actionType);
        for (Map.Entry<String, String> param : params.entrySet()) {
            pingback.addParam(param.getKey(), param.getValue());
        }
        pingback.send();
        params.clear();
    }
}
