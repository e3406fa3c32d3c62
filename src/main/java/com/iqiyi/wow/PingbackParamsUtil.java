package com.iqiyi.wow;

import com.iqiyi.pingbackapi.pingback.params.VVLogParams;

import java.util.HashMap;
import java.util.Map;

import venus.FeedsInfo;
import venus.VideoEntity;

/**
 * The play (VV) pingback of a feed's video: its parameters travel with the data source.
 */
public class PingbackParamsUtil {

    /** contid and tvid of the feed (when it has them) and the play source type. */
    public static Map<String, String> buildPingbackParamsWithType(Object feed, String sourceType) {
        Map<String, String> params = new HashMap<>();
        if (feed instanceof FeedsInfo) {
            params.put("contid", String.valueOf(FeedInfoUtils.getNewsId((FeedsInfo) feed)));
            VideoEntity video = FeedInfoUtils.getVideo((FeedsInfo) feed);
            if (video != null) {
                params.put("tvid", String.valueOf(video.tvId));
            }
        }
        params.put("s_type", sourceType);
        return params;
    }

    /** Sends the play pingback of a source; replay marks a player already attached before. */
    public static void sendPingback(PlayParams source, boolean replay) {
        if (source == null || source.pingbackParams == null) {
            return;
        }
        new VVLogParams(source.pingbackParams).setUtype(replay ? "1" : "0").send();
    }
}
