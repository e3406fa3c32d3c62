package com.iqiyi.ipassport;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.apmq.anno.PayloadAdapter;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.mq.PassportCallbackAdapter;
import com.iqiyi.wow.LoginParams;
import com.iqiyi.wow.PassportCallback;
import com.iqiyi.wow.ProxyTarget;

/**
 * The passport as the app asks it: the signed-in user and cookie, sign-in, sign-out, the
 * passport's pages (nav) and actions. The app's side reaches the passport's side of it through
 * APMQ, which makes the passport's side by the class name below.
 */
@ProxyTarget(className = "com.iqiyi.passportcore.bridge.mq.PassportAgentMQPluginImpl", loaderFactory = PassportApiClassLoaderFactory.class)
public interface IPassportAgent {
    void authAndUpdateUserInfo();

    String getAuthcookie();

    void getQiyiUserInfo(Object callback);

    UserInfo getUserInfo();

    void init(Context context);

    boolean isLogin();

    void login(int loginFrom, int loginSeat, int thirdPartyLoginType, LoginParams params);

    void login(int loginFrom, int loginSeat, LoginParams params);

    void logout();

    void mustVerifyForComment();

    void nav(int to);

    void nav(int to, int loginFrom);

    void nav(int to, int loginFrom, int params, LoginParams returnParamsHelper);

    void renewCookie();

    void sendAction(int action, Bundle params);

    void setCallback(@PayloadAdapter(PassportCallbackAdapter.class) PassportCallback callback);

    void setCurrentUserInfo(UserInfo info);

    void showLoginDialog();
}
