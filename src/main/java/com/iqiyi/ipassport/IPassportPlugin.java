package com.iqiyi.ipassport;

/**
 * The passport plugin's side of the app: the callback that it reports to, the page host, and
 * the login types it reports (10 WeChat, 11 QQ, 12 Weibo, 20 one-tap).
 */
public interface IPassportPlugin {

    /** The login types of onLogin and onLoginFailed. */
    interface LoginType {
    }

    /** The host of the passport's pages. */
    interface Page {
    }
}
