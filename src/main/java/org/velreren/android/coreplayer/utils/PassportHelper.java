package org.velreren.android.coreplayer.utils;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;

/**
 * The signed-in user as the player reads it.
 */
public class PassportHelper {

    public static UserInfo getUserInfo() {
        return PsdkAccountManager.getCurrentUser();
    }
}
