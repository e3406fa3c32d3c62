package com.iqiyi.hcim.entity;

/**
 * Who signs in to the IM connection, and how: by hand, or again on reconnect.
 */
public class ImLoginInfo {
    public enum LoginType {
        manual
    }

    private final String uid;
    private final String authCookie;
    private final LoginType loginType;

    public ImLoginInfo(String uid, String authCookie, LoginType loginType) {
        this.uid = uid;
        this.authCookie = authCookie;
        this.loginType = loginType;
    }

    /** The cookie stays out of logs. */
    @Override
    public String toString() {
        return "ImLoginInfo{uid=" + uid + ", type=" + loginType + "}";
    }
}
