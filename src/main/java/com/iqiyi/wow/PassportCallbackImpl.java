/*
 * Relays the passport's login, user-info-changed and logout events to the plugin callback exposed
 * by PassportAgentMQPluginImpl, logging each event under a fixed tag first.
 */
package com.iqiyi.wow;

import android.util.Log;

import com.iqiyi.passportcore.bridge.mq.PassportAgentMQPluginImpl;

public class PassportCallbackImpl implements PassportCallback {

    private String tag = "PassportCallbackImpl";

    @Override
    public void onLogin() {
        Log.d(tag,"onLogin ");
        // Any Exception, including a null plugin or null callback, is caught and printed, so a
        // plugin failure never propagates back into the passport's event dispatch.
        try {
            PassportAgentMQPluginImpl.get().getPassportCallback().onLogin();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUserInfoChanged() {
        Log.d(tag,"onLoginUserInfoChanged");
        try {
            PassportAgentMQPluginImpl.get().getPassportCallback().onUserInfoChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLogout() {
        Log.d(tag, "onLogout");
        try {
            PassportAgentMQPluginImpl.get().getPassportCallback().onLogout();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
