/*
 * Shared keys for routing. SCHEME, SCHEME_HOST and PATH make up ROUTE_URI, the generic route
 * address whose viewType query parameter picks the page, and Param holds the extra names that
 * PageRouter and RouteNavigator put on postcards.
 */
package com.iqiyi.wow;

import android.support.annotation.Keep;

@Keep
public interface RouteConstants {
    String PATH = "route";
    String SCHEME = "iqiyiwow";
    String SCHEME_HOST = "com.iqiyi.wow";
    /**
     * Evaluated once, when the interface is initialized. RouteNavigator.isRouteUri requires a URI
     * to start with this exact string, so changing any of the three parts changes which URIs count
     * as generic routes.
     */
    String ROUTE_URI = String.format("%s://%s/%s", SCHEME, SCHEME_HOST, PATH);
    String VIEW_TYPE = "viewType";

    String P_TARGET_TAB = "target_tab";
    String P_NAV_SCHEME = "nav_scheme";


    // tab jump type
    int P_TARGET_TAB_HOME = 0;
    int P_TARGET_TAB_DISCOVER = 1;

    String POP_VIEW_TYPE = "popViewType";

    @Keep
    interface Param {


        String CHANNEL_ID="channelId";
        String TASKID="taskId";
        String MSG_ID="msgId";
        String PUSH_APP="push_app";

        String USER_ID = "userId";

        String SUB_TYPE = "subType";

        String S2 = "s2";

        String S3 = "s3";

        String S4 = "s4";


        String SHOW_SETTING_BTN = "show_setting_btn";

        String CIRCLE_ID = "circleId";

        /**
         * The key string is "contId", not the constant's name, so receivers must read "contId".
         */
        String NEWS_ID = "contId";

        String CARD_VIDEO_LOCATION = "card_video_location";

        String PAGE_FROM = "pageFrom";

        String CARD_ENTITY="card_entity";

        String PUSH_FLOATING ="floating";



        String URL = "url";

        String QITIAN_ID= "qitianId";

        String FEEDPOSITION="feedPosition";

        String SHOWKEYBOAD="showKeyboad";
        String NEEDSCROLL="needScroll";
        String TARGETCOMMENTID="targetCommentId";
        String TARGETREPLYID="targetReplyId";
        String FEED_JSONOBJECT ="feed_info";
        String CONTENTID="contentId";

        String bundle="bundle";
    }



    @Keep
    interface Flag {
        int NEED_LOGIN = 0x10000000;
    }

    @Keep
    interface JumpTab {
        int COMMUNITY = 0;
        int WORKS = 1;
        int COLLECTION = 2;
    }
}
