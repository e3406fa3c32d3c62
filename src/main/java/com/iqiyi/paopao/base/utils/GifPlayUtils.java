package com.iqiyi.paopao.base.utils;

import android.content.Context;

import com.velreren.baselib.net.NetWorkTypeUtils;
import com.velreren.baselib.net.NetworkStatus;

/**
 * Whether animated images play by themselves: only on Wi-Fi, so that they spend no mobile data.
 */
public class GifPlayUtils {

    public static boolean canAutoPlay(Context context) {
        return NetWorkTypeUtils.getNetworkStatus(context) == NetworkStatus.WIFI;
    }
}
