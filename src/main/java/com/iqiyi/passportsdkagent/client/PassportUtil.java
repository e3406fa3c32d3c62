/*
 * Static helpers over the PassportAgent singleton for the signed-in user's state and profile. The
 * profile getters read the current login response and turn any exception, such as a missing
 * response, into an empty string; getUserSelfIntro gives null instead, and getUserInfo gives a new
 * UserInfo. isLogin and getAuthcookie call straight through with no catch.
 */
package com.iqiyi.passportsdkagent.client;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;

/**
 * Passport方法封装
 */

@Keep
public class PassportUtil {
    /**
     * 获取当前用户头像地址
     */
    @SuppressLint("infer")
    public static String getUserIcon() {
        try {
            UserInfo.LoginResponse loginResponse = PassportAgent.getInstance().getUserInfo().getLoginResponse();
            // A null icon in the response is returned as null; only a thrown exception becomes the
            // empty string.
            return loginResponse.icon;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取当前用户ID
     */
    @SuppressLint("infer")
    @Keep
    public static String getUserId() {
        try {
            UserInfo.LoginResponse loginResponse = PassportAgent.getInstance().getUserInfo().getLoginResponse();
            return loginResponse.getUserId();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取当前用户昵称
     */
    @SuppressLint("infer")
    public static String getUserName() {
        try {
            UserInfo.LoginResponse loginResponse = PassportAgent.getInstance().getUserInfo().getLoginResponse();
            return loginResponse.uname;
        } catch (Exception e) {
        }
        return "";
    }
    /**
     * 获取当前用户手机号,如未绑定,返回""
     */
    @SuppressLint("infer")
    public static String getUserPhone() {
        try {
            UserInfo.LoginResponse loginResponse = PassportAgent.getInstance().getUserInfo().getLoginResponse();
            return loginResponse.phone;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo() {
        try {
            return PassportAgent.getInstance().getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new UserInfo();
    }

    /**
     * 获取用户authcookie
     */
    @SuppressLint("infer")
    public static String getAuthcookie() {
        // There is no try block here, so an exception from the agent reaches the caller.
        return PassportAgent.getInstance().getAuthcookie();
    }

    /**
     * 登录状态判断
     */
    public static boolean isLogin() {
        // LoginApsect uses this to decide whether to run an intercepted call at once or to show
        // the login dialog.
        return PassportAgent.getInstance().isLogin();
    }

    /***
     * 获取用户自我介绍
     */
    public static String getUserSelfIntro() {
        try {
            return PassportAgent.getInstance().getUserInfo().getLoginResponse().self_intro;
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other profile getters, a failure here gives null rather than an empty
            // string.
            return null;
        }
    }

    //================================ 以上是passportsdk代理 ==============================
}
