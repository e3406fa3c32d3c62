/*
 * Route path constants. Each page path is its module's M_ prefix followed by a numeric code; for
 * example, SETTING is M_SETTING plus 1009. @Keep stops the interface from being stripped or
 * renamed during shrinking.
 */
package com.iqiyi.routeapi.router.page;

import android.support.annotation.Keep;

/**
 * 页面PATH定义
 */
@Keep
public interface PagePath {

    /***********
     * Home
     **********/
    String HOME = "/app/1001";

    /***********
     * App
     **********/
    String M_APP = "/app/";
    String SAMPLE = "/app/2000";
    String WEB = "/app/1005";

    /***********
     * Setting
     **********/
    String M_SETTING = "/setting/";
    String SETTING = "/setting/1009";
    /***********
     * 用户中心
     **********/
    String M_USER_INFO = "/userinfo/";
    //"我的首页"
    String USER_MINE = "/userinfo/10041";
    //"用户个人详情页"
    String USER_INFO = "/userinfo/1004";
    //粉丝-Fans,关注-Follow
    String USER_FANS = "/userinfo/1016";
    String USER_FOLLOW = "/userinfo/1017";

    /***********
     * 路由-拍摄
     **********/
    //拍摄
    String TAKE_VIDEO = "/videougc/1100";

    //草稿箱
    String MY_DRAFT = "/videougc/1099";
    //邀请码验证
    String VERIFY_INVITE_CODE = "/invitecode/1101";
    String M_INVITE_CODE = "/invitecode/";
    String M_VIDEOGUC = "/videougc/";

    /***********
     * 视频展示
     **********/
    String VIDEO_LIST_PLAYER = "/player/10021";
    /**
     * Codes are strings, so paths must be compared whole. A prefix test for "/player/1002" would
     * also match VIDEO_LIST_PLAYER's "/player/10021", and the same holds for USER_INFO and
     * USER_MINE.
     */
    String VIDEO_SINGLE_PLAYER = "/player/1002";
    String M_PLAYER = "/player/";


    /***********
     * 登录 (PhoneAccountActivity; its actionid defaults to 1, log in)
     **********/
    String M_PASSPORT = "/passport/";
    String LOGIN = "/passport/1000";

    /***********
     * 标签频道
     **********/
    String M_LABEL_PAGE = "/labelpage/";
    String LABEL_PAGE = "/labelpage/1003";
}
