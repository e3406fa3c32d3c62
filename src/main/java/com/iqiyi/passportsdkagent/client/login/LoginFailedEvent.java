/*
 * Carries a failed login's type code and its LoginParams in public fields set by the constructor.
 */
package com.iqiyi.passportsdkagent.client.login;

import com.iqiyi.wow.LoginParams;

import com.iqiyi.wow.LoginParams;

/**
 * 用作登录失败返回事件
 */
public class LoginFailedEvent {
    public LoginParams returnParamsHelper;
    public int mLoginType;
    public LoginFailedEvent(int type,LoginParams returnParamsHelper) {
        this.mLoginType = type;
        this.returnParamsHelper = returnParamsHelper;
    }
}
