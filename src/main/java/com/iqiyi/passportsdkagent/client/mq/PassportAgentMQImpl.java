/*
 * Implements IPassportAgent by handing each call to a remote IPassportAgent that ApmqContext
 * provides for the default process. Most methods look that service up once to check it and again
 * to make the real call. When the lookup gives null, a method returns a neutral value (an empty
 * string, false, a new UserInfo) or does nothing. Login and nav requests first store their origin
 * and LoginParams in the IClientPassportCallbackImpl singleton, because the remote login call
 * receives null in place of those params. The singleton later attaches the stored values to the
 * login result events it posts.
 */
package com.iqiyi.passportsdkagent.client.mq;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.ipassport.IPassportAgent;
import com.iqiyi.libraries.utils.BarUtils;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.LoginParams;
import com.iqiyi.wow.LevelLogger;
import com.iqiyi.wow.PassportCallback;
import com.iqiyi.wow.ApmqProcessUtils;

public class PassportAgentMQImpl implements IPassportAgent {

    private final String TAG = PassportAgentMQImpl.class.getSimpleName();

    private Context mContext;
    private IPassportAgent mPluginPassportAgentImpl;

    /**
     * Repeats the lookup on every call and records it in mPluginPassportAgentImpl, but callers use
     * the returned value rather than the field. If the lookup throws, the error is printed and
     * logged and null is returned. A null result from getService is returned as it is, without
     * logging.
     */
    private IPassportAgent getPluginAgent() {
        try {
            mPluginPassportAgentImpl = ApmqContext.getService(IPassportAgent.class, ApmqProcessUtils.getDefaultProcess());
            return mPluginPassportAgentImpl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LevelLogger.log(TAG, "getPluginAgent return null!!");
        return null;
    }

    @Override
    public void authAndUpdateUserInfo() {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().authAndUpdateUserInfo();
    }

    @Override
    public String getAuthcookie() {
        if (getPluginAgent() == null) {
            return "";
        }

        return getPluginAgent().getAuthcookie();
    }

    @Override
    public void getQiyiUserInfo(Object obj) {
        if (getPluginAgent() == null) {
            return;
        }

        // the callback object is not passed on to the plugin
        getPluginAgent().getQiyiUserInfo(null);

    }

    @Override
    public UserInfo getUserInfo() {
        if (getPluginAgent() == null) {
            // An empty UserInfo instead of null, so callers can read fields without a null check.
            return new UserInfo();
        }
        return getPluginAgent().getUserInfo();
    }

    @Override
    public void init(Context context) {
        mContext = context;
        // The result of this first lookup is discarded; the condition below looks the service up
        // again.
        getPluginAgent();
        Bundle params = new Bundle();
        // Sends action 1008 with the status bar height under "status_bar_height", and only when
        // the service is available.
        params.putInt("status_bar_height", BarUtils.getStatusBarHeight());
        if (getPluginAgent() != null) {
            getPluginAgent().sendAction(1008, params);
        }
    }

    @Override
    public boolean isLogin() {
        if (getPluginAgent() == null) {
            return false;
        }
        return getPluginAgent().isLogin();

    }

    @Override
    public void login(int loginFrom, int loginSeat, int thirdPartyLoginType, LoginParams params) {
        if (getPluginAgent() == null) {
            return;
        }
        // Stored before dispatch so that onLogin and onLoginFailed in the singleton can report
        // loginFrom, loginSeat and params, since the remote call below gets null instead.
        IClientPassportCallbackImpl.getInstance().setLoginRequestParams(loginFrom, loginSeat, params);
        // loginFrom 13 skips the plugin's login and navigates to target 2 instead, so
        // thirdPartyLoginType is unused on that path.
        if (loginFrom == 13) {
            nav(2);
        } else {
            getPluginAgent().login(loginFrom, loginSeat, thirdPartyLoginType, null);
        }
    }

    @Override
    public void login(int loginFrom, int loginSeat, LoginParams params) {
        // -1 stands for "no third-party login type" in the four-argument form.
        login(loginFrom, loginSeat, -1, params);
    }

    @Override
    public void logout() {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().logout();
    }

    @Override
    public void mustVerifyForComment() {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().mustVerifyForComment();
    }

    @Override
    public void nav(int to) {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().nav(to);
    }

    @Override
    public void nav(int to, int loginFrom) {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().nav(to, loginFrom);
    }

    @Override
    public void nav(int to, int loginFrom, int params, LoginParams returnParamsHelper) {
        // The int third argument is stored as the singleton's loginFrom with loginSeat reset to
        // -1, while loginFrom itself is what the plugin receives. This store happens even when no
        // plugin agent can be found.
        IClientPassportCallbackImpl.getInstance().setLoginRequestParams(params, -1, returnParamsHelper);
        nav(to, loginFrom);
    }

    @Override
    public void renewCookie() {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().renewCookie();
    }

    @Override
    public void sendAction(int action, Bundle params) {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().sendAction(action, params);
    }

    @Override
    public void setCallback(PassportCallback callback) {
        if (getPluginAgent() == null) {
            return;
        }
        // This is the only delegated call that catches exceptions from the remote agent.
        try {
            getPluginAgent().setCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCurrentUserInfo(UserInfo info) {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().setCurrentUserInfo(info);
    }

    @Override
    public void showLoginDialog() {
        if (getPluginAgent() == null) {
            return;
        }
        getPluginAgent().showLoginDialog();
    }
}
