package org.teldetix.video.mode;

import android.content.Context;

import com.velreren.baselib.net.NetWorkTypeUtils;

import org.velreren.basecard.common.utils.NetworkHelper;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * The bitrate the user last chose: one for mobile networks, one for Wi-Fi and the others (the
 * keys and the default 4 that PlayTools.getLastBitStream reads).
 */
public class PlayerRateUtils {

    public static String getCurrentRate() {
        Context context = QyContext.getAppContext();
        boolean mobile = NetworkHelper.isMobileNetwork(NetWorkTypeUtils.getNetworkStatus(context));
        return String.valueOf(SharedPreferencesFactory.get(context,
                mobile ? "USER_CURRENT_RATE_TYPE" : "USER_WIFI_CURRENT_RATE_TYPE", 4));
    }
}
