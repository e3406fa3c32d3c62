package org.velreren.context.utils;

import android.content.Context;

import org.velreren.context.QyContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers and the platform code by which the servers tell this client.
 */
public class SecHeaderUtil {

    /** The code of this client's platform (the Android phone app), sent as "p1" with pingbacks. */
    static final String P1 = "android_phone";

    public static String getP1(Context context) {
        return P1;
    }

    /** The client's id, version and platform, and the time of the request. */
    public static Map<String, String> getSecHeader(Context context) {
        Map<String, String> header = new LinkedHashMap<>();
        header.put("qyid", QyContext.getQiyiId(context));
        header.put("app_v", QyContext.getClientVersion(context));
        header.put("p1", getP1(context));
        header.put("t", String.valueOf(System.currentTimeMillis()));
        return header;
    }
}
