package com.iqiyi.psdk.base.cookie;

import android.webkit.CookieManager;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.wow.ApiHostConfig;

/**
 * Hands the signed-in session to the web pages: the auth cookie (P00001) and the user id (P00003)
 * as cookies of the passport's and the pages' hosts.
 */
public class CookieWriter {
    private static final CookieWriter INSTANCE = new CookieWriter();

    public static CookieWriter getInstance() {
        return INSTANCE;
    }

    public void writeH5Cookies(UserInfo.LoginResponse response) {
        if (response == null) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        ApiHostConfig.HostConfig config = ApiHostConfig.getConfig();
        for (String host : new String[]{config.apiHost, config.pageHost}) {
            if (host == null || host.isEmpty()) {
                continue;
            }
            manager.setCookie(host, "P00001=" + response.cookie_qencry);
            manager.setCookie(host, "P00003=" + response.getUserId());
        }
        manager.flush();
    }
}
