package com.iqiyi.passportsdkagent.client.login;

/**
 * The outcome of checking the auth cookie and refreshing the user's info; code is the server's
 * code of a failure.
 */
public class AuthAndUpdateUserInfoEvent {
    public final boolean success;
    public final String code;

    public AuthAndUpdateUserInfoEvent(boolean success, String code) {
        this.success = success;
        this.code = code;
    }
}
