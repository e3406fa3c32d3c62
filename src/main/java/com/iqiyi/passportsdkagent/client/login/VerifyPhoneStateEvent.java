package com.iqiyi.passportsdkagent.client.login;

/**
 * Whether the user's phone is verified, with the server's code.
 */
public class VerifyPhoneStateEvent {
    public final boolean verified;
    public final String code;

    public VerifyPhoneStateEvent(boolean verified, String code) {
        this.verified = verified;
        this.code = code;
    }
}
