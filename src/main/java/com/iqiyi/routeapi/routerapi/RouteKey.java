/*
 * Names shared by route building and parsing: the scheme parts of the route URI, extra and
 * parameter keys, tab indexes, and the NEED_LOGIN flag, which occupies the single bit 0x10000000
 * of a flags int.
 */
package com.iqiyi.routeapi.routerapi;

import android.support.annotation.Keep;

@Keep
public interface RouteKey {
    String SCHEME = "iqiyiwow";
    String SCHEME_HOST = "com.iqiyi.wow";
    String PATH = "route";
    /**
     * Yields SCHEME, "://", SCHEME_HOST, "/" and "route" joined in that order. Because
     * String.format is not a constant expression, the value is computed when the interface
     * initializes and is not inlined into other classes.
     */
    String SCHEME_FULL_PREFIX = String.format("%s://%s/%s", RouteKey.SCHEME, RouteKey.SCHEME_HOST, RouteKey.PATH);

    String VIEW_TYPE = "viewType";
    String POP_VIEW_TYPE = "popViewType";

    String P_NAV_SCHEME = "nav_scheme";

    String P_TARGET_TAB = "target_tab";

    /**
     * Values carried under the P_TARGET_TAB key: 0 selects the home tab and 1 the discover tab.
     */
    int P_TARGET_TAB_HOME = 0;
    int P_TARGET_TAB_DISCOVER = 1;

    /**
     * flag定义
     */
    @Keep
    interface Flag {
        //需要登录
        int NEED_LOGIN = 0x10000000;
    }

    /**
     * Bundle and query keys. Lookups match the exact string values, so senders and receivers
     * should both use these constants.
     */
    @Keep
    interface Param {
        String NEWS_ID = "contId";

        String NEEDSCROLL = "needScroll";

        String bundle="bundle";
        String FEED_ID = "feedId";
        String FEEDPOSITION = "feedPosition";

        String FEED_JSONOBJECT = "feed_info";
        String TARGETREPLYID = "targetReplyId";//定位对应回复id
        String TARGETCOMMENTID = "targetCommentId";//定位对应评论id

        String TASKID = "taskId";

        //push key
        String MSG_ID = "msgId";
        String PUSH_APP = "push_app";
        String PUSH_FLOATING = "floating";   //浮层打开

        String USER_ID = "userId";
        String TITLE = "title";
        String CHANNEL_ID = "channelId";
        String CIRCLE_ID = "circleId";
        String TAG_ID = "tagId";
        String TAG_NAME = "tagName";
        String QITIAN_ID = "qitianId";
        String PAGE_FROM = "pageFrom";
        String S2 = "s2";
        String S3 = "s3";
        String S4 = "s4";

        String CONTENTID = "contentId";
        String URL = "url";


        String SUB_TYPE = "subType";

        String SHOW_SETTING_BTN = "show_setting_btn";

        String PLAY_LIST = "PLAY_LIST";
        String PLAY_START_POSITION = "PLAY_START_POSITION";

        String SHOWKEYBOAD = "showKeyboad";
        String DATASOURCE_CLASS_NAME = "DATASOURCE_CLASS_NAME";
        String CARD_ENTITY = "card_entity";
        String CARD_VIDEO_LOCATION = "card_video_location";

    }
}
