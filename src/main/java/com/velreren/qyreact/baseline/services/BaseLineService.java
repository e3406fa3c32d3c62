/*
 * Static entry points that the React pages call into the host app. Theme requests and event
 * dispatch go through a replaceable Bridge. Tracking and the flush call only write to the log. The
 * bridge is static and shared by every caller, so setBridge affects all pages at once.
 */
package com.velreren.qyreact.baseline.services;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.velreren.qyreact.utils.PatchDownloadParam;
import com.velreren.qyreact.utils.QYReactLog;

/**
 * What the React pages ask of the host app: its theme, tracking, events and patch parameters.
 * The host sets its bridge; without one, no patch is checked and no qos is sent.
 */
public class BaseLineService {

    /**
     * The default bridge gives no patch parameters (null), an empty qos platform and the "default"
     * theme, and it only logs dispatched events. A host replaces it with a subclass.
     */
    public static class Bridge {
        public PatchDownloadParam getPatchDownloadParam(Context context) {
            return null;
        }

        public String qosPlatform() {
            return "";
        }

        public String currentTheme() {
            return "default";
        }

        public void dispatchEvent(Context context, ReadableMap eventData, Object view) {
            QYReactLog.d("dispatchEvent:", eventData);
        }
    }

    /**
     * This field is never null, because setBridge swaps a null argument for a fresh default
     * bridge.
     */
    static Bridge sBridge = new Bridge();

    public static void setBridge(Bridge bridge) {
        sBridge = bridge == null ? new Bridge() : bridge;
    }

    public static Bridge getBridge() {
        return sBridge;
    }

    /**
     * Returns a map with the single key "theme", taken from the current bridge.
     */
    public static WritableMap getCurrentTheme() {
        WritableMap map = new WritableNativeMap();
        map.putString("theme", sBridge.currentTheme());
        return map;
    }

    public static void track(String page, String currentPage, String event, String section, String block) {
        QYReactLog.d("track:", page, currentPage, event, section, block);
    }

    public static void flushCupidPingback(Activity activity) {
        QYReactLog.d("flushCupidPingback:", activity);
    }

    public static void dispatchEvent(Context context, ReadableMap eventData, Object view) {
        sBridge.dispatchEvent(context, eventData, view);
    }

    /**
     * Uses the application context when there is one. Otherwise it returns the context it was
     * given.
     */
    public static Context getOriginalContext(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
