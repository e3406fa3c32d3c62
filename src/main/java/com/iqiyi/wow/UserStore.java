package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;

/**
 * The user kept on the device: PsdkAccountManager's copy in the passport's preferences.
 */
class UserStore {

    UserStore(Context context) {
    }

    UserInfo load() {
        return PsdkAccountManager.getCurrentUser();
    }

    void save(UserInfo userInfo) {
        PsdkAccountManager.setCurrentUser(userInfo);
    }
}
