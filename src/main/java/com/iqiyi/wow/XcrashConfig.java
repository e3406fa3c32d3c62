package com.iqiyi.wow;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.iqiyi.paopao.tool.crash.CrashRecorder;
import com.iqiyi.spkit.DefaultSPKit;

/**
 * The crash capture that the server switches on or off (the module config's xcrashSwitch, e.g.
 * {"enable":true}): once on, an uncaught exception is recorded before the previous handler gets it.
 */
public class XcrashConfig {
    static final String KEY_ENABLE = "xcrash_enable";
    static boolean installed;

    /** Keeps the switch; a switch that fails to parse turns the capture off. */
    public static void updateSwitch(String json) {
        boolean enable;
        try {
            JSONObject object = JSON.parseObject(json);
            enable = object != null && object.getBooleanValue("enable");
        } catch (JSONException e) {
            enable = false;
        }
        DefaultSPKit.getInstance().putBoolean(KEY_ENABLE, enable);
    }

    /** Installs the capture once, when the kept switch is on. */
    public static synchronized void init(Context context) {
        if (installed || !DefaultSPKit.getInstance().getBoolean(KEY_ENABLE, false)) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                CrashRecorder.record(thread.getName() + " " + Log.getStackTraceString(error), "xcrash");
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
