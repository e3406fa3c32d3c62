package com.iqiyi.reactnative.entity;

/**
 * A feed whose publish waits for the user's verification: the verify token and the publish data
 * to resume with once the verify page answers with that token. A publish names whether a risky
 * feed must be appealed (it fails until verified) or may be verified; the server's answer gives
 * the token, the uploaded file's id and the verify page's address.
 */
public class FeedPublishInfo {
    String token;
    Object publishData;
    String fileId;
    String publishUrl;
    boolean needAppeal;
    boolean needVerify;

    public FeedPublishInfo(Object publishData, boolean needAppeal, boolean needVerify) {
        this.publishData = publishData;
        this.needAppeal = needAppeal;
        this.needVerify = needVerify;
    }

    public boolean needAppeal() {
        return needAppeal;
    }

    public boolean needVerify() {
        return needVerify;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public String getToken() {
        return token;
    }

    public Object getPublishData() {
        return publishData;
    }
}
