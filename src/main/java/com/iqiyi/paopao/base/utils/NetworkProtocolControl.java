/*
 * Holds scheme and host strings and a source-only int annotation for HTTP/HTTPS, and checks
 * whether a URL, including a ws or wss one, parses as an HTTP URL.
 */
package com.iqiyi.paopao.base.utils;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.HttpUrl;

public class NetworkProtocolControl {

    public static String httpScheme = "http://";

    public static String cardHost = "api.service.example/";

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NetworkProtocol.HTTP, NetworkProtocol.HTTPS})
    public @interface NetworkProtocol {
        int HTTP = 1;
        int HTTPS = 2;
    }

    /* ws/wss 先换成 http/https，再交给 HttpUrl 解析校验 */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.regionMatches(true, 0, "ws:", 0, 3) ?
                ("http:" + url.substring(3)) : (url.regionMatches(true, 0, "wss:", 0, 4) ?
                ("https:" + url.substring(4)) : url);
        return HttpUrl.parse(url) != null;
    }
}
