package com.iqiyi.passportsdk.internal.ipc;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.PassportProvider;

/** The signed-in user as the passport's provider (PassportProvider) tells it, for a process where the passport has not started. */
public class PsdkContentProvider {
    public static UserInfo getUserInfo() {
        return PassportProvider.getUserInfo(LoginResultHolder.getAppContext());
    }
}
