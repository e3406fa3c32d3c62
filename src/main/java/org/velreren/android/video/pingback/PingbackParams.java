package org.velreren.android.video.pingback;

import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.context.mode.AppMode;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Values of the video pages' pingbacks: hu, the member type of the signed-in user ("-1" for none),
 * and mod, the region and script the app runs in ("cn_s", "tw_t", ...).
 */
public class PingbackParams {

    public static String getHu() {
        Object user = ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        if (user instanceof UserInfo) {
            UserInfo.LoginResponse response = ((UserInfo) user).getLoginResponse();
            if (response != null && response.vip != null && !TextUtils.isEmpty(response.vip.type)) {
                return response.vip.type;
            }
        }
        return "-1";
    }

    public static String getMod() {
        return (AppMode.isTaiwan() ? "tw" : "cn") + "_" + (AppMode.isTraditional() ? "t" : "s");
    }
}
