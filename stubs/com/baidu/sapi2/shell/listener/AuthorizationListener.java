// Stand-in for Baidu's pass SDK (com.baidu.sapi2), which is not served: told how a sign-in on
// the Baidu page ended.
package com.baidu.sapi2.shell.listener;

public abstract class AuthorizationListener {
    public abstract void onSuccess();

    public abstract void onFailed(int errCode, String errMsg);
}
