/*
 * Download error codes grouped by number range: common network, IO and VIP codes, 3xxx
 * mixed-download, 4xxx F4V, 5xxx CUBE and file, 7xxx CDN, 8xxx HCDNDownloader and 900xxxx CRC,
 * plus user-facing message texts. getDescription maps a few codes to these texts by matching
 * string literals, not by reading the fields. The fields are not final, so reassigning one changes
 * neither that mapping nor the texts it returns.
 */
package com.iqiyi.video.download.constants;

public class DownloadErrorCode {
    /**
     * 异常情况分类匹配
     */
    public static String COMMON_NETWORK_EXCEPTION = "0001";
    /**
     * getDescription maps 0002 and 0003 to DES_ERROR_IO and DES_ERROR_FULL.
     */
    public static String COMMON_IO_ERROR = "0002";
    public static String COMMON_NO_SPACE = "0003";
    /**
     * getDescription maps 0008 to the VIP login text, while 0011 (COMMON_VIP_NO_LOGIN) falls
     * through to the generic data-error text.
     */
    public static String COMMON_VIP_NOT_VIP_USER = "0008";
    public static String COMMON_DBMISS_CFG_EXIST = "0009";
    public static String COMMON_DB_INCONSISTENT_CFG = "0010";
    public static String COMMON_VIP_NO_LOGIN = "0011";
    /**
     * vip视频限制
     */
    public static String VIP_VIDEO_RESTRIC = "8-6507";
    /* CUBE下载视频失败：
     * 1.本地加载失败
     * 2.远程加载失败
     */
    public static String CUBE_FAIL_LOCAL_LOAD_FAIL = "5000";
    /**
     * 5000 and 5001 split a CUBE load failure into a local cause and a remote cause.
     */
    public static String CUBE_FAIL_REMOTE_LOAD_FAIL = "5001";
    /* 定义CUBE下载F4V失败类型 */
    public static String CUBE_FAIL_F4V_DOWNLOAD_TIMES = "5002";
    /* 定义CUBE下载MP4失败类型 */
    public static String CUBE_FAIL_MP4_DOWNLOAD_TIMES = "5003";
    /* 定义CUBE下载时VID为NULL */
    public static String CUBE_VID_IS_NULL = "5004";
    public static String CUBE_COMPLETE_NOT_CHANGE_TQS = "5005";
    public static String CUBE_COMPLETE_NOT_CHANGE_TQC = "5006";
    /**
     * 5007 to 5009 follow an attempt to get the download path: an empty path, then success or
     * failure on a second try, so not every code in this class marks a failure.
     */
    public static String FILE_ADD_DOWNLOAD_TASK_PATH_EMPTY = "5007";
    public static String FILE_SECOND_TIME_GET_DOWNLOAD_PATH_SUCCESS = "5008";
    public static String FILE_SECONDE_TIME_GET_DOWNLOAD_PATH_FAIL = "5009";

    /**
     * CUBE任务因存储空间不足失败
     */
    public static String CUBE_MISSION_FAIL_FOR_STORAGE = "5010";
    /*播放文件消失
     */
    public static String PLAYER_OBJECT_B_IS_NULL = "5011";
    public static String PLAYER_VIDEO_MISSING = "5012";
    public static String RES_TYPE_ILLEGAL_COMMON_DOWNLOAD = "5013";
    public static String RES_TYPE_ILLEGAL_AUTO_DOWNLOAD = "5014";
    public static String CUBE_INIT_CREATOR_FAIL = "5015";
    public static String REMOTE_PATH_CUBE_NOT_EXIST = "5016";
    public static String REMOTE_PATH_CURL_NOT_EXIST = "5017";
    public static String REMOTE_PATH_CUBE_NOT_EQUAL = "5018";
    public static String REMOTE_PATH_CURL_NOT_EQUAL = "5019";
    /**
     * 5020 is a separate code from 5015 and marks the link-error case of the same creator setup.
     */
    public static String CUBE_INIT_CREATOR_UNSATISFY_LINK_ERROR = "5020";
    public static String JOB_SCHEDULE_BOOT_TIME = "5021";
    /* 定义HCDNDownloader下载视频失败的原因：
     * 1.下载任务失败
     * 2.启动下载任务失败
     */
    public static String HCDNDOWNLOADER_MISSION_FAILED = "8004";
    /**
     * 8005 marks a mission that failed to start, and 8004 marks one that failed after starting.
     */
    public static String HCDNDOWNLOADER_START_MISSION_FAILED = "8005";
    /* 定义HCDNDownloader下载权限检查失败的
     */
    public static String HCDNDOWNLOADER_PERMISSION_DENIED = "8006";
    /**
     * CRC下载校验
     */
    public static String CRC_F4VFILE_ERROR = "9004038";
    /**
     * The CRC check codes have seven digits, unlike the four-digit codes elsewhere in this class.
     */
    public static String CRC_CRCFILE_ERROR = "9004039";
    public static String CRC_DOWNLOAD_ERROR = "9004040";
    public static String CRC_F4VBLOCK_ERROR = "9004041";
    /**
     * 爱奇艺CDN方式下载
     */
    /**
     * 爱奇艺CDN下载，真实地址请求失败
     */
    public static String QIYI_CDN_REAL_URL_REQUEST_ERROR = "7006";
    /**
     * 爱奇艺CDN下载，调度地址请求失败
     */
    public static String QIYI_CDN_SCHEDULE_URL_REQUEST_ERROR = "7002";
    /**
     * 爱奇艺CDN下载，调度地址解析失败
     */
    public static String QIYI_CDN_SCHEDULE_URL_PARSE_ERROR = "7003";
    /**
     * 爱奇艺CDN下载，下载失败
     */
    public static String QIYI_CDN_DOWNLOAD_ERROR = "7010";
    /**
     * 爱奇艺CDN下载，下载数据长度错误
     */
    public static String QIYI_CDN_DOWNLOAD_ERROR_LENGTH = "7022";
    /**
     * 爱奇艺CDN下载，下载未获取到数据流
     */
    public static String QIYI_CDN_NO_INPUT_STREAM = "7021";
    /**
     * 爱奇艺CDN下载，下载http请求未返回数据
     */
    public static String QIYI_CDN_NO_RESPONSE = "7020";
    /**
     * 爱奇艺CDN下载，返回状态码错误
     */
    public static String QIYI_CDN_ERROR_STATUS_CODE = "7026";
    /**
     * F4V下载，数据流为空，返回错误
     */
    public static String F4V_DOWNLOAD_NO_STREAM = "4033";
    /**
     * F4V下载，数据流长度错误，返回错误
     */
    public static String F4V_DOWNLOAD_ERROR_LENGTH = "4032";
    /**
     * F4V下载，未返回响应，返回错误
     */
    public static String F4V_DOWNLOAD_NO_RESPONSE = "4031";
    /**
     * F4V下载，返回状态码错误，返回错误
     */
    public static String F4V_DOWNLOAD_ERROR_STATUS_CODE = "4036";
    /**
     * F4V下载，返回状态码为405，返回错误
     */
    public static String F4V_DOWNLOAD_ERROR_STATUS_CODE_FOUR_ZERO_FIVE = "4037";
    /**
     * 4001 to 4026 cover URL, JSON parsing and auth before the transfer, and are distinct from the
     * 403x transfer codes above.
     */
    public static String F4V_URL_NULL = "4001";
    public static String F4V_JSON_PARSE_ERROR = "4015";
    public static String F4V_JSON_PARSE_NO_DATA = "4016";
    public static String F4V_AUTH_KEY_NULL = "4020";
    public static String F4V_AUTH_NO_RESPONSE = "4021";
    public static String F4V_AUTH_JSON_EXCEPTION = "4025";
    public static String F4V_AUTH_FAILED = "4026";

    /**
     * 数据异常
     */
    public static String DES_ERROR_DATA = "抱歉,下载数据出错,请重试";
    /**
     * IO异常
     */
    public static String DES_ERROR_IO = "已暂停,文件读写异常,请重试";
    /**
     * 存储空间已满
     */
    public static String DES_ERROR_FULL = "已暂停,存储空间已满,请清理";
    /**
     * 禁止下载
     */
    public static String DES_ERROR_FORBID = "抱歉,该视频禁止下载";
    /**
     * vip视频下载提示
     */
    public static String DES_ERROR_VIP_DOWNLOAD = "登录VIP继续下载";
    /**
     * 混合方式下载
     */
    /**
     * 混合下载，返回数据流为空
     */
    public static String MIX_DOWNLOAD_WAY_RESPONSE_STREAM_NULL = "3001";
    /**
     * The mixed-download codes are not in numeric order: 3006, 3009 and 3008 belong to the F4V
     * JSON step.
     */
    public static String MIX_DOWNLOAD_URL_NULL = "3002";
    public static String MIX_DOWNLOAD_PARSE_FAIL = "3003";
    public static String MIX_DOWNLOAD_FORBID_FOR_COMMON_VIDEO = "3004";
    public static String MIX_DOWNLOAD_FORBID = "3007";
    public static String MIX_DOWNLOAD_F4V_JSON_PARSE_ERROR = "3006";
    public static String MIX_DOWNLOAD_F4V_JSON_URL_NULL = "3009";
    public static String MIX_DOWNLOAD_F4V_JSON_FAILED = "3008";
    public static String MIX_DOWNLOAD_NO_F4V_MP4_CUBE_FAIL = "3010";
    public static String MIX_DOWNLOAD_NO_F4V_MP4_VID_IS_NULL = "3011";

    /**
     * 根据错误码返回给用户的提示文案
     */
    public static String getDescription(String errorCode) {
        // A null code gets the generic data-error text, the same text as the final fallback.
        if (errorCode == null) {
            return "抱歉,下载数据出错,请重试";
        }
        if ("0002".equals(errorCode)) {
            return "已暂停,文件读写异常,请重试";
        }
        if ("0003".equals(errorCode)) {
            return "已暂停,存储空间已满,请清理";
        }
        if ("0008".equals(errorCode)) {
            return "登录VIP继续下载";
        }
        // These four F4V parse and auth codes return the same text as the fallback, so they read
        // the same as any unlisted code.
        if ("4015".equals(errorCode) || "4016".equals(errorCode)
                || "4025".equals(errorCode) || "4026".equals(errorCode)) {
            return "抱歉,下载数据出错,请重试";
        }
        // Only 3007 gets the forbid text. 3004 (MIX_DOWNLOAD_FORBID_FOR_COMMON_VIDEO) is not
        // matched and gets the data-error text.
        if ("3007".equals(errorCode)) {
            return "抱歉,该视频禁止下载";
        }
        // Every code not matched above ends here, for example "0001" or "7010".
        return "抱歉,下载数据出错,请重试";
    }
}
