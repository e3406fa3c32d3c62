package com.iqiyi.passportsdkagent.client.login;

/**
 * The outcome of a one-tap login: the page it was started from and a
 * DefaultOptLoginCallBack.RESPONSE_* code.
 */
public class OptLoginCallbackEvent {
    public final int from;
    public final int response;

    public OptLoginCallbackEvent(int from, int response) {
        this.from = from;
        this.response = response;
    }
}
