/*
 * Unchecked exception that records which upload step failed, plus the server's code and message
 * and an optional content id. The setters return this, so throwers chain them, as in new
 * UploadException(type).setNetCode(code).setNetMsg(msg).
 */
package com.iqiyi.wow;

public class UploadException extends RuntimeException {

    //请求上传凭证失败
    public static final int CREATE_TOKEN_FAIL = 1;

    //上传封面失败
    public static final int UPLOAD_COVER_FAIL = 2;

    //上传视频失败
    public static final int UPLOAD_FAIL = 4;

    //发布信息失败
    public static final int PUBLISH_INFO_FAIL = 6;

    //当日上传已达上限
    public static final int UPLOAD_LIMIT = 7;

    /**
     * Holds whatever int the thrower passes; UploadErrorReporter matches it against the constants
     * above and treats unknown values as generic failures.
     */
    public int type;
    public String netMsg;
    public String netCode;

    /**
     * Only sent in pingbacks for PUBLISH_INFO_FAIL, and only when it is not empty.
     */
    public String contentId;

    public UploadException(int type) {
        this.type = type;
    }

    public UploadException setNetMsg(String msg) {
        this.netMsg = msg;
        return this;
    }

    public UploadException setNetCode(String code) {
        this.netCode = code;
        return this;
    }

    public UploadException setContentId(String id) {
        this.contentId = id;
        return this;
    }
}
