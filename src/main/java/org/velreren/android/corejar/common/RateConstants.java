package org.velreren.android.corejar.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitrate codes. CONSTRUCTIONCORE_TO_BIGCORE turns a stored rate code of the system player into
 * the native player's code; the codes that both know (PlayTools.getRealRate's) stand for the same
 * rate, and a code missing here is unknown.
 */
public class RateConstants {
    public static final Map<Integer, Integer> CONSTRUCTIONCORE_TO_BIGCORE;

    static {
        Map<Integer, Integer> map = new HashMap<>();
        for (int rate : new int[]{4, 8, 16, 0x80, 0x200, 0x20A}) {
            map.put(rate, rate);
        }
        CONSTRUCTIONCORE_TO_BIGCORE = Collections.unmodifiableMap(map);
    }
}
