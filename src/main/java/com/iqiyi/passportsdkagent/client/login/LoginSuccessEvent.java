/*
 * Event for a successful login, with public fields that subscribers read directly. Each
 * constructor fills a different subset of fields and leaves the rest at Java defaults (0, false or
 * null).
 */
package com.iqiyi.passportsdkagent.client.login;

import com.iqiyi.wow.LoginParams;

import com.iqiyi.wow.LoginParams;

/**
 * 用作登录返回事件
 */
public class LoginSuccessEvent {
    /**
     * Starts true and no constructor changes it, so isSuccess returns true unless a caller sets
     * the field.
     */
    public boolean success = true;

    /**
     * Origin codes 0 to 9 meant for mLoginFrom; no constructor checks the value against them.
     */
    public static final int FROM_GUIDE = 0;
    public static final int FROM_SIGNIN = 1;
    public static final int FROM_HINT_DIALOG = 2;
    public static final int FROM_MINE = 3;
    public static final int FROM_HOME = 4;
    public static final int FROM_FOLLOW = 5;
    public static final int FROM_BASE = 6;
    public static final int FROM_SUB_VERIFY = 7;
    public static final int FROM_LOGIN_PHONE = 8;
    public static final int FROM_COMMENT_VERIFY_PHONE = 9;

    public int mLoginFrom;
    public String toast;
    public boolean isBind;
    public int loginSeat;
    public int type;
    public int taskId ;
    /**
     * Only the five-argument constructor sets this. LoginApsect.onLogin ignores events whose data
     * is null, so only such events can resume a deferred call.
     */
    public LoginParams data;
    /** The passport's answer to action 123 at the sign-in (-1 when it gave none); set only by LoginStateDispatcher. */
    public int passportVipState;
    public LoginSuccessEvent() {
    }

    /**
     * The other constructors leave passportVipState at 0.
     */
    public LoginSuccessEvent(int passportVipState) {
        this.passportVipState = passportVipState;
    }

    public LoginSuccessEvent(int from,int type) {
        this.mLoginFrom = from;
        this.type = type;
    }

    public LoginSuccessEvent(int from, int type, int taskId) {
        this.mLoginFrom = from;
        this.type = type;
        this.taskId = taskId;
    }

    public LoginSuccessEvent(int from,int loginSeat, int type, int taskId,LoginParams loginParams) {
        this.mLoginFrom = from;
        this.loginSeat = loginSeat;
        this.type = type;
        this.taskId = taskId;
        data = loginParams;
    }

    public LoginSuccessEvent(int from, int type, boolean isBind) {
        this.mLoginFrom = from;
        this.type = type;
        this.isBind = isBind;
    }

    public boolean isSuccess() {
        return success;
    }
}
