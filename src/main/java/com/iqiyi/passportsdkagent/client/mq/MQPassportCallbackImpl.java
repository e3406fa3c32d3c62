/*
 * Forwards each passport callback it receives to the shared IClientPassportCallbackImpl singleton,
 * which it looks up on every call rather than keeping in the callback field. Most methods wrap the
 * forwarded call in try/catch, so an exception thrown by the receiver is printed instead of
 * reaching the caller. onLogin instead checks for null and lets exceptions through, and onLogout
 * both checks for null and catches.
 */
package com.iqiyi.passportsdkagent.client.mq;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;
import com.iqiyi.wow.PassportCallback;
import com.iqiyi.wow.MQPassportCallback;

@Keep
public class MQPassportCallbackImpl implements MQPassportCallback {

    protected PassportCallback callback;

    /**
     * getInstance creates the singleton lazily on first use and never returns null.
     */
    private PassportCallback getCallback() {
        return IClientPassportCallbackImpl.getInstance();
    }

    @Override
    public void onActionResult(int action, Bundle params) {
        try {
            getCallback().onActionResult(action, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogin(int loginType) {
        if (getCallback() == null) {
            return;
        }
        getCallback().onLogin(loginType);
    }

    @Override
    public void onLoginFailed(int loginType) {
        try {
            getCallback().onLoginFailed(loginType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogout() {
        if (getCallback() == null) {
            return;
        }
        try {
            getCallback().onLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareCancel(String platformName) {
        try {
            getCallback().onShareCancel(platformName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareComplete(String platformName) {
        try {
            getCallback().onShareComplete(platformName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareError(String platformName, String errorCode) {
        try {
            getCallback().onShareError(platformName, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserChange() {
        try {
            getCallback().onUserChange();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
