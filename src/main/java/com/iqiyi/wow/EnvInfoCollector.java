package com.iqiyi.wow;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's environment that its fingerprint is made from: the hardware and system, the screen
 * and the device ids; in debug mode the collected text is also logged.
 */
public class EnvInfoCollector {
    private final Context context;
    private boolean debugMode;

    public EnvInfoCollector(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String toJsonString() throws JSONException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject json = new JSONObject();
        json.put("brand", Build.BRAND);
        json.put("model", Build.MODEL);
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("board", Build.BOARD);
        json.put("hardware", Build.HARDWARE);
        json.put("sdk", Build.VERSION.SDK_INT);
        json.put("build", Build.FINGERPRINT);
        json.put("screen", metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi);
        json.put("android_id", DeviceIdHelper.getAndroidId(context));
        json.put("mac", DeviceIdHelper.getMacAddress(context));
        String text = json.toString();
        if (debugMode) {
            LevelLogger.log("EnvInfoCollector", text);
        }
        return text;
    }
}
