package com.iqiyi.paopao.middlecommon.utils;

import com.norvabex.a.aux;

/**
 * The one ads client that the community's ad modules share.
 */
public class AdsClientHolder {

    static aux adsClient;

    public static synchronized aux getAdsClient() {
        if (adsClient == null) {
            adsClient = new aux();
        }
        return adsClient;
    }
}
