/*
 * Sends show and click pingbacks for the video_detail page through the pingback API's ShowPbParam
 * and ClickPbParam builders.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;

import java.util.HashMap;
import java.util.Map;

public class VideoDetailPingbackHelper {

    /**
     * Builds a new map on every call, holding at most the contid entry.
     */
    protected static Map<String, String> buildContIdParams(String id) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("contid", id);
        }
        return params;
    }

    /**
     * The body is empty, so calls have no effect.
     */
    public static void reportDuration(String tvid, long duration) {

    }

    public static void sendShowPingback(String id, String ce) {
        // The id goes straight to setContid, without the empty check that the click path applies.
        new ShowPbParam("video_detail")
                .setBlock("video")
                .setContid(id)
                .setCe(ce)
                .send();
    }

    /**
     * A null or empty id leaves contid out of the params.
     */
    public static void sendClickPingback(String block, String rseat, String id, String ce) {
        new ClickPbParam("video_detail")
                .setBlock(block)
                .setRseat(rseat)
                .setParams(buildContIdParams(id))
                .setCe(ce)
                .send();
    }
}
