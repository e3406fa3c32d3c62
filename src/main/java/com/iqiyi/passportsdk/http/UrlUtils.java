package com.iqiyi.passportsdk.http;

import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.psdk.base.utils.DfpUtils;
import com.iqiyi.psdk.base.utils.PsdkUtils;

import org.velreren.context.QyContext;

/**
 * The addresses of the passport's own web pages carry the device and app they are opened in.
 */
public class UrlUtils {

    /** Adds qyid, dfp, app version and device type, where the address does not name them yet. */
    public static String buildUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        appendIfAbsent(uri, builder, "qyid", PsdkUtils.getQyId());
        appendIfAbsent(uri, builder, "dfp", DfpUtils.getDfp());
        appendIfAbsent(uri, builder, "app_version", QyContext.getClientVersion(QyContext.getAppContext()));
        appendIfAbsent(uri, builder, "device_type", "GPhone");
        return builder.build().toString();
    }

    private static void appendIfAbsent(Uri uri, Uri.Builder builder, String key, String value) {
        if (uri.getQueryParameter(key) == null && !TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }
}
