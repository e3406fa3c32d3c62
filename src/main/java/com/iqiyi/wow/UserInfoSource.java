package com.iqiyi.wow;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Where the passport reads and keeps the device's user.
 */
public interface UserInfoSource {
    UserInfo getUserInfo();

    void setUserInfo(UserInfo userInfo);
}
