package com.iqiyi.userinfo.edit.check;

import android.text.TextUtils;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.model.UserInfo;

/** Whether the signed-in user is to be guided to set an icon and a nickname before joining the community. */
public class PaopaoGuideChecker {

    public static boolean needGuide() {
        if (!LoginResultHolder.isLogin()) {
            return false;
        }
        UserInfo.LoginResponse response = LoginResultHolder.getCurrentUser().getLoginResponse();
        return response == null || TextUtils.isEmpty(response.icon) || TextUtils.isEmpty(response.uname);
    }
}
