/*
 * Supplies the values for pingback reporting parameters by overriding PingbackParamProvider
 * getters, reading app, device, network, account and time information from helper utilities.
 * Screen resolution and the DE value are computed once and cached in fields. The CE, RN and stime
 * values are recomputed on every call.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.iqiyi.datasource.network.api.AppConfig;
import com.iqiyi.libraries.utils.AppUtils;
import com.iqiyi.libraries.utils.DeviceUtils;
import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.pingbackapi.pingback.params.PingbackParamProvider;
import com.iqiyi.security.fingerprint.Utils.Utils;

import java.util.UUID;

/**
 * Pingback参数生成器
 */

public class PingbackParams extends PingbackParamProvider {
    Context context;

    String deCache = "";

    public PingbackParams(Context context) {
        this.context = context;
    }

    @Override
    public String getV() {
        return AppUtils.getAppVersionName();
    }

    @Override
    public String getOS() {
        // The format only inserts the OS release string unchanged.
        return String.format("%1$s", Build.VERSION.RELEASE);
    }

    @Override
    public String getMODEL() {
        return DeviceUtils.getModel();
    }

    @Override
    public String getNETWORK() {
        return String.valueOf(NetworkUtils.getNetworkType().getMIntValue());
    }

    // 分辨率缓存
    String resolution = "";

    /**
     * Cached after the first lookup. With a null context it returns the empty string and tries
     * again on the next call.
     */
    private String computeResolution() {
        if (TextUtils.isEmpty(resolution) && context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            resolution = wm.getDefaultDisplay().getWidth() + "*" + wm.getDefaultDisplay().getHeight();
        }
        return resolution;
    }

    /**
     * 获取分辨率
     * 如 1080*1920（宽*高）
     */
    @Override
    public String getRE() {
        return computeResolution();
    }

    @Override
    public String getDE() {
        if (TextUtils.isEmpty(deCache)) {
            // Computed from getU() joined with the current millisecond time on the first call,
            // then reused for the life of this instance.
            deCache = Utils.a(getU() + System.currentTimeMillis());
        }
        return deCache;
    }

    /**
     * 是否登录  :  1 登陆 0未登陆
     */
    @Override
    public String getIsLogin() {
        return PassportUtil.isLogin() ? "1" : "0";
    }

    @Override
    public String getP1() {
        return "2_22_521";
    }

    @Override
    public String getQYidV2() {
        return DeviceIdProvider.getQyId(context);
    }

    @Override
    public String getMKEY() {
        return AppConfig.MKEY;
    }

    @Override
    public String getDFP() {
        return FingerPrintProvider.getToken();
    }

    @Override
    public String getU() {
        return UserIdProvider.getId(context);
    }


    @Override
    public String newCe() {
        // A new random UUID on every call, so each call gets a distinct value.
        return UUID.randomUUID().toString();
    }

    @Override
    public String getRN() {
        return System.currentTimeMillis() + "";
    }

    @Override
    public String getStime() {
        // RN is in milliseconds and stime in whole seconds: 12345678 ms gives RN "12345678" and
        // stime "12345".
        return System.currentTimeMillis() / 1000L + "";
    }

    @Override
    public String getPU() {
        return PassportUtil.getUserId() ;
    }
}
