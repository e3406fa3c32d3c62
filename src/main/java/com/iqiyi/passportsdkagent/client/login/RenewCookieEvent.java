package com.iqiyi.passportsdkagent.client.login;

/**
 * The outcome of renewing the auth cookie; code is the server's code of a failure.
 */
public class RenewCookieEvent {
    public final boolean success;
    public final String code;

    public RenewCookieEvent(boolean success, String code) {
        this.success = success;
        this.code = code;
    }
}
