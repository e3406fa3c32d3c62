/*
 * Route paths of the form "/module/id". PathReplacer reads these fields by reflection and indexes
 * each path ending in digits by that number, so view type 1005 resolves to VIDEO; @Keep preserves
 * the fields this depends on.
 */
package com.iqiyi.wow;

import android.support.annotation.Keep;

@Keep
public interface PagePaths {

    String PRE_FORMAT = "/%s";

    String M_APP = "/app/";

    String M_COMMENT = "/comment/";

    String M_MESSAGE = "/message/";

    String UGC_COMMENT = "/ugc/";

    /**
     * Numeric suffixes must stay unique, since PathReplacer keys its map by the suffix alone.
     */
    String HOME = "/app/1001";

    String COMMENT = "/comment/100602";

    String WEB = "/app/1012";

    /**
     * Not indexed by PathReplacer because the last segment is not numeric; this path and PRIVACY
     * are reached only by building them directly.
     */
    String PRIVACY_SETTING = "/app/PRIVACY_SETTING";

    String USER_INFO = "/app/1004";

    String FEEDBACK = "/app/101000";

    String CIRCLE = "/app/1006";

    String UGC_RECORD = "/ugc/1010";

    String PRIVACY = "/app/PRIVACY";

    String CIRCLE_FEED_LONG_CLICK = "/comment/100601";

    String VIDEO = "/app/1005";

    String USER_FOLLOW = "/app/1017";

    String SETTING = "/app/1009";

    String MSG_COMMENT = "/message/1014";

    String MSG_CENTER = "/message/1003";

    String MSG_LIKE = "/message/1015";

    String USER_MINE = "/app/10041";

    String UGC_ROTATE = "/ugc/1101";

    String MSG_SYS = "/message/1013";

    String USER_LEVEL = "/app/1008";

    String USER_FANS = "/app/1016";
}
