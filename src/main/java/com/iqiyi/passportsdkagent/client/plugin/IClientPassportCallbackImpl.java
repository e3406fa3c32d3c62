/*
 * Receives passport results and turns them into events posted through EventBusHelper, and forwards
 * share outcomes to ShareAgent's listener. It is a lazily created singleton that holds
 * login-request context. PassportAgentMQImpl stores loginFrom, loginSeat and LoginParams before a
 * login or nav request. onLogin and onLoginFailed attach those values to the events they post, and
 * onLogin, onLoginFailed and onLogout then reset them. A user-info callback set through
 * setGetQiyiUserInfoCallback is held softly and passed along with GetQiyiUserInfoEvent.
 */
package com.iqiyi.passportsdkagent.client.plugin;

import android.os.Bundle;
import android.util.Log;

import com.iqiyi.ipassport.IPassportPlugin;
import com.iqiyi.passportsdkagent.client.login.AuthAndUpdateUserInfoEvent;
import com.iqiyi.passportsdkagent.client.login.GetQiyiUserInfoEvent;
import com.iqiyi.passportsdkagent.client.login.LoginFailedEvent;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.passportsdkagent.client.login.OptLoginCallbackEvent;
import com.iqiyi.passportsdkagent.client.login.RenewCookieEvent;
import com.iqiyi.passportsdkagent.client.login.ThirdPartLoginEndEvent;
import com.iqiyi.passportsdkagent.client.login.UserChangeEvent;
import com.iqiyi.passportsdkagent.client.login.VerifyPhoneStateEvent;
import com.iqiyi.passportsdkagent.client.share.ShareAgent;
import com.iqiyi.wow.EventBusHelper;
import com.iqiyi.wow.LoginParams;
import com.iqiyi.wow.PassportCallback;

import java.lang.ref.SoftReference;

public class IClientPassportCallbackImpl implements IPassportPlugin, IPassportPlugin.LoginType, PassportCallback
{

    private final String TAG = IClientPassportCallbackImpl.class.getSimpleName();
    /**
     * volatile so the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile IClientPassportCallbackImpl instance = null;
    /**
     * Held softly so the callback can still be reclaimed under memory pressure; it is read only
     * when a GetQiyiUserInfoEvent is built, and may then be null.
     */
    private SoftReference<Object> mGetUserInfoCallback;
    /**
     * Starts at 1, but clearReturnParams sets it to -1. A login with no preceding
     * setLoginRequestParams therefore reports 1 before the first completed login and -1
     * afterwards.
     */
    private int loginFrom = 1;
    private int loginSeat = -1;
    private LoginParams returnParamsHelper;
    /**
     * Nothing in this class changes it, so every LoginSuccessEvent carries 0.
     */
    private int taskId = 0;

    public static synchronized IClientPassportCallbackImpl getInstance() {
        if (instance == null) {
            synchronized (IClientPassportCallbackImpl.class) {
                if (instance == null) {
                    instance = new IClientPassportCallbackImpl();
                }
            }
        }
        return instance;
    }


    private IClientPassportCallbackImpl() {
    }

    @Override
    public void onActionResult(int action, Bundle params) {
        // Codes come in pairs: 2001/2002 renew cookie, 2003/2004 auth and update, 2005/2006 phone
        // verification, 2007/2008 user info. The odd code builds its event with true and the even
        // one with false. Cases 2002, 2004 and 2005 copy the "code" string from params, or "" when
        // params is null. Any other action posts nothing.
        Object event = null;
        switch (action) {
            case 2001:
                event = new RenewCookieEvent(true, "");
                break;
            case 2002:
                event = new RenewCookieEvent(false, params == null ? "" : params.getString("code"));
                break;
            case 2003:
                event = new AuthAndUpdateUserInfoEvent(true, null);
                break;
            case 2004:

                event = new AuthAndUpdateUserInfoEvent(false, params == null ? "" : params.getString("code"));
                break;
            case 2005:
                event = new VerifyPhoneStateEvent(true, params == null ? "" : params.getString("code"));
                break;
            case 2006:

                event = new VerifyPhoneStateEvent(false, null);
                break;
            case 2007:
                event = new GetQiyiUserInfoEvent(params, true, mGetUserInfoCallback == null ? null : mGetUserInfoCallback.get());
                break;
            case 2008:

                event = new GetQiyiUserInfoEvent(params, false, mGetUserInfoCallback == null ? null : mGetUserInfoCallback.get());
                break;
            default:
                break;
        }

        if (event != null) {
            EventBusHelper.post(event);
        }
    }

    @Override
    public void onLogin(int loginType) {
        Log.d(TAG , "onLogin ");
        // Type 20 also posts OptLoginCallbackEvent(1, 1) before the general success event.
        if (20 == loginType) {
            EventBusHelper.post(new OptLoginCallbackEvent(1, 1));
        }
        // Reports the stored request context; the plugin type is mapped first, so for example 11
        // is reported as 4.
        EventBusHelper.post(new LoginSuccessEvent(loginFrom, loginSeat, getSNSLoginType(loginType), taskId, returnParamsHelper));
        EventBusHelper.post(new UserChangeEvent());
        // Reset after posting so a later login result does not reuse this request's origin or
        // params.
        clearReturnParams();
    }

    @Override
    public void onLoginFailed(int loginType) {
        // Types 10, 11 and 12 also post ThirdPartLoginEndEvent; for example, 12 is reported as SNS
        // type 2.
        if (isThirdPartyLogin(loginType)) {
            EventBusHelper.post(new ThirdPartLoginEndEvent(getSNSLoginType(loginType)));
        }
        EventBusHelper.post(new LoginFailedEvent(getSNSLoginType(loginType), returnParamsHelper));
        clearReturnParams();

    }

    @Override
    public void onLogout() {
        Log.d(TAG , "onLogout ");
        EventBusHelper.post(new LogoutEvent());
        EventBusHelper.post(new UserChangeEvent());
        clearReturnParams();
    }

    @Override
    public void onShareCancel(String platformName) {
        if (ShareAgent.getPlatformActionListener() != null) {
            ShareAgent.getPlatformActionListener().onCancel();
        }
    }

    @Override
    public void onShareComplete(String platformName) {
        if (ShareAgent.getPlatformActionListener() != null) {
            ShareAgent.getPlatformActionListener().onComplete(platformName, null);
        }
    }

    @Override
    public void onShareError(String platformName, String errorCode) {
        if (ShareAgent.getPlatformActionListener() != null) {
            // The error code becomes the Throwable's message; platformName is not passed on.
            ShareAgent.getPlatformActionListener().onError(new Throwable(errorCode));
        }
    }

    @Override
    public void onUserChange() {
        EventBusHelper.post(new UserChangeEvent());
    }

    private void clearReturnParams() {
        loginFrom = -1;
        loginSeat = -1;
        returnParamsHelper = null;
    }

    public static boolean isThirdPartyLogin(int loginType) {
        return loginType == 10 || loginType == 11 || loginType == 12;
    }

    // maps the plugin login type to the SNS login type
    public static int getSNSLoginType(final int pluginType) {
        // 20 maps to itself, and any type not listed, such as 13, maps to 0.
        switch (pluginType) {
            case 10:
                return 29;
            case 11:
                return 4;
            case 20:
                return 20;
            case 12:
                return 2;
            default:
                return 0;
        }
    }

    public void setGetQiyiUserInfoCallback(Object callback) {
        // Each call replaces the previous reference. Passing null stores a reference to null, so
        // later user-info events carry a null callback.
        mGetUserInfoCallback = new SoftReference<>(callback);
    }

    public void setLoginRequestParams(int from, int seat, LoginParams returnParamsHelper) {
        loginFrom = from;
        loginSeat = seat;
        this.returnParamsHelper = returnParamsHelper;
    }
}
