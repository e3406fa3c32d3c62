/*
 * Holds the fixed endpoint strings for the messaging client. These are a few complete URLs for
 * log, pingback, time and host lookup, plus bare host names or addresses grouped by service (chat,
 * history, API, cola, pizza, Italk, Open, Hotchat), with production, QA and development variants.
 * EnvironmentHelper picks one variant per service at run time from debug mode and the stored
 * environment. TEST_HOST gathers several non-production hosts into one list built when the class
 * is initialized.
 */
package com.iqiyi.hcim.http;

import java.util.ArrayList;

/**
 * Only static constants and one static list; nothing here depends on an instance.
 */
public class ApiConst {

    /**
     * Pingback
     */
    public static final String POST_IM_LOG = "https://im-pb.example/apis/public/log/upload"; // 用户日志
    public static final String POST_SEND_IM_PINGBACK = "https://msg.example/v5/ypt/im"; // IM行为数据上报

    /**
     * Host for verification
     */
    public static final String GET_STANDARD_TIME = "http://time.example/t";
    /**
     * This and the three constants above are full URLs with scheme and path. Every HOST_ constant
     * below is a bare host name or address, one of them with a port, so callers add the scheme and
     * path themselves.
     */
    public static final String GET_VERIFIED_HOST = "http://203.0.113.1/apis/public/hosts";

    /**
     * 聊天（以及关系链）
     */
    // 研发、测试
    public static final String HOST_IM_DEV_1 = "10.127.23.94";
    /**
     * EnvironmentHelper.getImHost does not select this one; its development case returns
     * HOST_IM_DEV_1.
     */
    public static final String HOST_IM_DEV_2 = "10.15.211.163";
    public static final String HOST_IM_QA = "10.153.105.201";
    public static final String HOST_ROSTER = "hotchat-mt.example";
    // 正式
    public static final String HOST_IM_PROD = "hotchat-im.example";

    public static final String HOST_RL_PROD = "hotchat-rl.example";
    public static final String HOST_RL_QA = "203.0.113.7";

    // ITalk研发、测试
    public static final String HOST_ITALK_IM_DEV = "10.16.164.158";
    public static final String HOST_ITALK_IM_QA = "203.0.113.5";
    public static final String HOST_TVGUO_IM_PROD = "tvguo-im.example";
    // ITalk正式
    public static final String HOST_ITALK_IM_PROD = "italk-con.example";

    /**
     * Hotchat
     */
    // 研发、测试
    public static final String HOST_HOTCHAT_IM_QA = "sandbox.hotchat-rl.example";
    public static final String HOST_HOTCHAT_API_QA = "sandbox.hotchat.im-api.example";
    public static final String HOST_HOTCHAT_HIST_QA = "sandbox.hotchat.im-hist.example";
    // 正式
    public static final String HOST_HOTCHAT_IM_PROD = "hotchat-rl.example";
    public static final String HOST_HOTCHAT_API_PROD = "hotchat-im-api.example";
    public static final String HOST_HOTCHAT_HIST_PROD = "hotchat-im-hist.example";
    public static final String HOST_PUSH_INFO = "italk-extend.example";
    public static final String HOST_PUSH_INFO_QA = "10.10.15.196";

    /**
     * 消息历史记录
     */
    public static final String HOST_HISTORY_DEV = "10.153.126.209";
    public static final String HOST_HISTORY_PROD = "im-hist.example";
    public static final String HOST_HISTORY_QA = "203.0.113.2";

    /**
     * API接口
     */
    public static final String HOST_API_DEV = "10.153.126.210";
    public static final String HOST_API_PROD = "api.example";
    public static final String HOST_API_2 = "api2.example";
    /**
     * Same address as HOST_API_DEV, so getApiHost yields one host for both QA and development, and
     * TEST_HOST holds this value twice.
     */
    public static final String HOST_API_QA = "10.153.126.210";

    /**
     * IM（cola）
     */
    public static final String HOST_COLA_IM_DEV = "10.39.5.129";
    public static final String HOST_COLA_IM_QA = "10.39.18.236";
    public static final String HOST_COLA_IM_PROD = "cola-im-conn.example";


    /**
     * 历史消息（cola）
     */
    public static final String HOST_COLA_HISTORY_QA = "10.19.28.223";
    public static final String HOST_COLA_HISTORY_PROD = "cola-im-api.example";

    /**
     * 聊天API（cola）
     */
    public static final String HOST_COLA_API_QA = "10.19.28.196";
    public static final String HOST_COLA_API_PROD = "cola-im-hist-api.example";

    /**
     * IM（pizza）
     */
    public static final String HOST_PIZZA_IM_DEV = "10.39.5.129";
    public static final String HOST_PIZZA_IM_QA = "203.0.113.5"; // 同italk
    public static final String HOST_PIZZA_IM_PROD = "pizza-im-conn.example";

    /**
     * 历史消息（pizza）
     */
    public static final String HOST_PIZZA_HISTORY_DEV = "10.39.5.128";
    public static final String HOST_PIZZA_HISTORY_PROD = "pizza-im-hist-api.example";

    /**
     * 数据接口（pizza）
     */
    public static final String HOST_PIZZA_API_DEV = "pizza-api-dev.example";
    public static final String HOST_PIZZA_API_PROD = "pizza-im-api.example";

    /**
     * IM（Italk）
     */
    public static final String HOST_ITALK_HISTORY_PROD = "italk-hist.example";
    public static final String HOST_ITALK_HISTORY_QA = "203.0.113.4";

    public static final String HOST_ITALK_API_PROD = "italk-api.example";
    public static final String HOST_ITALK_API_QA   = "203.0.113.3";

    /**
     * IM（Open）
     */
    // 认证
    public static final String HOST_OPEN_AUTH_DEV = "10.153.136.175";
    /**
     * Same address as the development entry above, so getOpenAuthHost returns one host for both
     * non-production types. The Open history pair below behaves the same way.
     */
    public static final String HOST_OPEN_AUTH_QA =  "10.153.136.175";
    public static final String HOST_OPEN_AUTH_PROD ="im-open-at.example";
    // API
    public static final String HOST_OPEN_API_DEV = "10.153.126.210:8080";
    public static final String HOST_OPEN_API_QA = "203.0.113.6";
    public static final String HOST_OPEN_API_PROD = "im-open-ext.example";
    // 历史
    public static final String HOST_OPEN_HISTORY_DEV = "10.153.137.97";
    public static final String HOST_OPEN_HISTORY_QA = "10.153.137.97";
    public static final String HOST_OPEN_HISTORY_PROD = "im-open-hist.example";





    /**
     * Only the reference is final, so any caller can still add or remove entries after the static
     * block fills it once at class initialization. The block makes nine additions in the order
     * shown, but two of them are equal strings, so lookups see eight distinct values.
     */
    public static final ArrayList<String> TEST_HOST = new ArrayList<>();
    static {
        TEST_HOST.add(HOST_IM_QA);
        TEST_HOST.add(HOST_IM_DEV_1);
        TEST_HOST.add(HOST_HISTORY_QA);
        TEST_HOST.add(HOST_HISTORY_DEV);
        TEST_HOST.add(HOST_API_DEV);
        TEST_HOST.add(HOST_API_QA);
        TEST_HOST.add(HOST_HOTCHAT_IM_QA);
        TEST_HOST.add(HOST_HOTCHAT_API_QA);
        TEST_HOST.add(HOST_HOTCHAT_HIST_QA);
    }
}
