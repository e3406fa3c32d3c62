/*
 * Error code strings for CUBE download failures, grouped by cause: platform or area limits,
 * missing download rights, traffic checks, temporary or permanent bans, and errors reaching the
 * server through different transports.
 */
package com.iqiyi.video.download.constants;

/**
 * 存储与CUBE相关的错误码。
 */
public class CubeErrorCode {
    /**
     * Platform and area limits sit next to each other as 8427 and 8428, both with the "8-" prefix
     * that most codes here carry.
     */
    public static String ERROR_CUBE_PLATFORM_LIMIT = "8-8427";
    public static String ERROR_CUBE_AREA_LIMIT = "8-8428";
    public static String ERROR_CUBE_VISIT_PASSPORT = "8-8399";
    /**
     * The no-right codes fall in two separate runs, 8118–8121 and 8479–8482, so a check for this
     * cause must test all eight.
     */
    public static String ERROR_CUBE_NO_RIGHT_TO_DOWNLOAD_1 = "8-8118";
    public static String ERROR_CUBE_NO_RIGHT_TO_DOWNLOAD_2 = "8-8119";
    public static String ERROR_CUBE_NO_RIGHT_TO_DOWNLOAD_3 = "8-8120";
    public static String ERROR_CUBE_NO_RIGHT_TO_DOWNLOAD_4 = "8-8121";
    public static String ERROR_CUBE_VISIT_NOVIP_DOWNLOAD = "8-8433";
    public static String ERROR_CUBE_NO_RIGHT_TO_DOWNLOAD_5 = "8-8479";
    public static String ERROR_CUBE_NO_RIGHT_TO_DOWNLOAD_6 = "8-8480";
    public static String ERROR_CUBE_NO_RIGHT_TO_DOWNLOAD_7 = "8-8481";
    public static String ERROR_CUBE_NO_RIGHT_TO_DOWNLOAD_8 = "8-8482";

    /**
     * This is the one code in this class without the "8-" prefix, so prefix-based matching will
     * not catch it.
     */
    public static String ERROR_CODE_CHECK_QSV_FALL_BACK = "9012";

    /**
     * Eleven codes with consecutive values from 8519 to 8529 all report the same kind of failure.
     */
    public static String ERROR_CODE_UNICOM_TRAFFIC_FAIL_1 = "8-8519";
    public static String ERROR_CODE_UNICOM_TRAFFIC_FAIL_2 = "8-8520";
    public static String ERROR_CODE_UNICOM_TRAFFIC_FAIL_3 = "8-8521";
    public static String ERROR_CODE_UNICOM_TRAFFIC_FAIL_4 = "8-8522";
    public static String ERROR_CODE_UNICOM_TRAFFIC_FAIL_5 = "8-8523";
    public static String ERROR_CODE_UNICOM_TRAFFIC_FAIL_6 = "8-8524";
    public static String ERROR_CODE_UNICOM_TRAFFIC_FAIL_7 = "8-8525";
    public static String ERROR_CODE_UNICOM_TRAFFIC_FAIL_8 = "8-8526";
    public static String ERROR_CODE_UNICOM_TRAFFIC_FAIL_9 = "8-8527";
    public static String ERROR_CODE_UNICOM_TRAFFIC_FAIL_10 = "8-8528";
    public static String ERROR_CODE_UNICOM_TRAFFIC_FAIL_11 = "8-8529";

    // 临时禁止
    public static String ERROR_BOSS_FORBBIDEN_TEMPORARY = "8-8476";
    // 永久禁止
    public static String ERROR_BOSS_FORBBIDEN_FOREVER = "8-8477";
    /**
     * These _NEW codes stand beside the older temporary and permanent ban codes above, so a ban
     * check should accept both sets.
     */
    public static String ERROR_BOSS_FORBBIDEN_TEMPORARY_NEW = "8-8116";
    public static String ERROR_BOSS_FORBBIDEN_FOREVER_NEW = "8-8117";

    /**
     * The CURL and HCDN paths each have their own code for failing to reach the server, which
     * shows which transport failed.
     */
    public static String ERROR_CURL_VISIT_BOSS = "8-8478";
    public static String ERROR_HCDN_VISIT_BOSS = "8-8105";

    /**
     * 拼接CUBE错误码与服务器返回错误信息的分隔符
     */
    public static String SEPARATOR_CODE_MSG = "__";
}
