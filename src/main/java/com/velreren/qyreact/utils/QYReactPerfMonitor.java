/*
 * Reports React Native startup and bundle-download outcomes as QoS records, and forwards trace
 * start and end calls to the page tracer. Every report goes through postQos, which sends one GET
 * request carrying app, device and network fields plus success, reason, business id and bundle
 * version. Action type "1" marks startup and "2" marks download. postStartUpFail packs four check
 * results into a bit mask and sends nothing when all of them passed.
 */
package com.velreren.qyreact.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.baselib.net.NetWorkTypeUtils;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.baseline.services.DeviceInfoService;
import com.velreren.qyreact.modules.NetWorkHelper;
import com.velreren.video.PageTracer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import org.velreren.net.Request;

public class QYReactPerfMonitor {
    private QYReactPerfMonitor() {

    }

    public static void endTrace(String name) {
        PageTracer.endTrace(name);
    }

    /**
     * Inverts a check result into a failure bit: false gives 1, true gives 0.
     */
    private static int toFlag(boolean isGlobalEnable) {
        int isGlobalEnableInt = 0;
        if (!isGlobalEnable) {
            isGlobalEnableInt = 1;
        }
        return isGlobalEnableInt;
    }

    private static void postDownloadQos(Context context, String bizId, boolean success, int reason, String bundleVersion) {
        postQos(context, bizId, success, reason, bundleVersion, "2");
    }

    /**
     * Sends nothing when the context is null or the bridge gives no platform value. If
     * URL-encoding fails, the model field is left out, and the brand field too when brand was the
     * one that failed; the rest is still sent.
     */
    private static void postQos(Context context, String bizId, boolean success, int reason, String bundleVersion, String actionType) {
        String p1 = BaseLineService.getBridge().qosPlatform();
        if (context == null || TextUtils.isEmpty(p1)) {
            return;
        }
        String url = new HttpUrl.Builder().scheme("http").host("metrics.example").addPathSegments("v5/mbd/qos_rn").build().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("p1", p1);
        map.put("u", DeviceInfoService.getQiyiId(context));
        map.put("mkey", DeviceInfoService.getChannel());
        map.put("v", ApkUtil.getVersionName(context));
        map.put("os", DeviceUtil.getOSVersionInfo());
        try {
            map.put("brand", URLEncoder.encode(Build.BRAND, "UTF-8"));
            map.put("ua_model", URLEncoder.encode(Build.MODEL, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            QYReactLog.e("postQosInfo error", e);
        }
        map.put("net_work", NetWorkTypeUtils.getNetWorkType(context));
        map.put("suc", String.valueOf(success));
        map.put("biz_id", bizId);
        map.put("reason", String.valueOf(reason));
        map.put("extra", "");
        map.put("action_type", actionType);
        map.put("bundle_version", bundleVersion);
        NetWorkHelper.request(url, map, null, null, Request.Method.GET);
    }

    private static void postStartUpQos(Context context, String bizId, boolean success, int reason, String bundleVersion) {
        postQos(context, bizId, success, reason, bundleVersion, "1");
    }

    public static void postDownloadFail(Context context, String bizId, String bundleVersion, int reason) {
        boolean success = false;
        postDownloadQos(context, bizId, success, reason, bundleVersion);
    }

    public static void postDownloadSuccess(Context context, String bizId, String bundleVersion) {
        boolean success = true;
        int reason = 0;
        postDownloadQos(context, bizId, success, reason, bundleVersion);
    }

    /**
     * Bits from high to low are global switch (8), business switch (4), bundle (2) and dev (1),
     * each set when that check failed. With only the business switch off: 0, then (0|1)<<1 = 2,
     * then (2|0)<<1 = 4, then 4|0 = 4. A mask of 0 means every check passed, and no record is
     * sent.
     */
    public static void postStartUpFail(Context context, String bizId, boolean isGlobalEnable, boolean isbizEnable, boolean isBundleReady, boolean isDev) {
        int reason = 0;
        reason = (reason | toFlag(isGlobalEnable)) << 1;
        reason = (reason | toFlag(isbizEnable)) << 1;
        reason = (reason | toFlag(isBundleReady)) << 1;
        reason = (reason | toFlag(isDev));
        if (reason != 0) {
            boolean success = false;
            if (isGlobalEnable && isbizEnable && isBundleReady && isDev) {
                success = true;
            }
            postStartUpQos(context, bizId, success, reason, "");
        }
    }

    /**
     * Startup successes carry reason 0 and the real bundle version, while startup failures send an
     * empty version.
     */
    public static void postStartUpSuccess(Context context, String bizId, String bundleVersion) {
        boolean success = true;
        int reason = 0;
        postStartUpQos(context, bizId, success, reason, bundleVersion);
    }

    public static void setMonitor(IQYReactMonitor iqyReactMonitorImpl) {
    }

    public static void startTrace(String name) {
        PageTracer.startTrace(name);
    }
}
