package com.iqiyi.video.qyplayersdk.config;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * Whether the player fetches through peer-to-peer (the user's setting, off until turned on).
 */
public class P2PConfig {

    public static boolean isP2PEnabled() {
        return SharedPreferencesFactory.get(QyContext.getAppContext(), "USER_P2P_SWITCH", 0) == 1;
    }
}
