package org.velreren.context.utils;

import android.content.Context;

import com.velreren.baselib.net.NetWorkTypeUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters that every request to the servers carries: the app's key and version, the
 * device, the network, the screen and the install's id. A parameter the URL already has is kept.
 */
public class CommonParamsUtil {

    /** The common parameters, in the order they are appended. */
    static Map<String, String> getCommonParams(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_k", QyContext.getAppChannelKey());
        params.put("app_v", QyContext.getClientVersion(context));
        params.put("dev_os", DeviceUtil.getOSVersionInfo());
        params.put("dev_ua", DeviceUtil.getMobileModel());
        params.put("net_sts", NetWorkTypeUtils.getNetWorkType(context));
        params.put("scrn_res", QyContext.getResolution(context).replace("*", ","));
        params.put("qyid", QyContext.getQiyiId(context));
        params.put("secure_v", "1");
        return params;
    }

    public static String appendCommonParams(String url, Context context, int source) {
        if (url == null) {
            return null;
        }
        return appendCommonParams((CharSequence) new StringBuilder(url), context, source).toString();
    }

    /**
     * Appends to a StringBuilder or StringBuffer in place and returns it; any other text is copied
     * into a new StringBuilder.
     */
    public static CharSequence appendCommonParams(CharSequence url, Context context, int source) {
        if (url instanceof StringBuffer) {
            return appendToBuffer((StringBuffer) url, context, source);
        }
        StringBuilder sb = url instanceof StringBuilder ? (StringBuilder) url
                : new StringBuilder(url == null ? "" : url);
        return UrlParamAppender.appendParams(sb, getCommonParams(context));
    }

    public static StringBuffer appendToBuffer(StringBuffer sb, Context context, int source) {
        if (sb == null) {
            return null;
        }
        StringBuilder copy = UrlParamAppender.appendParams(new StringBuilder(sb), getCommonParams(context));
        sb.setLength(0);
        sb.append(copy);
        return sb;
    }

    /**
     * Keeps what an answer tells of the client for later requests: its address as the servers see
     * it ("ip", at the top or in "base"), which requests send back as net_ip.
     */
    public static void handleResponse(Context context, String response) {
        try {
            JSONObject answer = new JSONObject(response);
            JSONObject base = answer.optJSONObject("base");
            String ip = answer.optString("ip", base == null ? "" : base.optString("ip"));
            if (!ip.isEmpty()) {
                SharedPreferencesFactory.set(context, "PPS_IP_MESSAGE", ip);
            }
        } catch (JSONException e) {
            // no JSON: nothing to keep
        }
    }

    /** The parameters by which the servers tell this install and the moment of the request. */
    public static Map<String, String> getNetworkSecurityParams(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("qyid", QyContext.getQiyiId(context));
        params.put("sid", QyContext.getSid());
        params.put("t", String.valueOf(System.currentTimeMillis()));
        return params;
    }
}
