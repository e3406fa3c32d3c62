package com.iqiyi.passportsdk.http;

import android.net.Uri;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.psdk.base.utils.PsdkUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The common parameters of the passport's requests: the device, the session's cookie and the host
 * app's own (HttpParamsHolder).
 */
public class HttpParamsHelper {
    static TreeMap<String, String> commonParams() {
        TreeMap<String, String> params = HttpParamsHolder.getParams();
        params.put("qyid", PsdkUtils.getQyId());
        params.put("device_id", PsdkUtils.getDeviceId());
        params.put("authcookie", PassportUtil.getAuthcookie());
        return params;
    }

    /** The url with the common parameters it lacks, for a web page. */
    public static String appendForH5(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> param : commonParams().entrySet()) {
            if (uri.getQueryParameter(param.getKey()) == null) {
                builder.appendQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return builder.build().toString();
    }

    /** Adds the common parameters that the form lacks. */
    public static void appendForPost(TreeMap<String, String> params) {
        for (Map.Entry<String, String> param : commonParams().entrySet()) {
            if (!params.containsKey(param.getKey())) {
                params.put(param.getKey(), param.getValue());
            }
        }
    }
}
