package org.velreren.context;

import android.annotation.SuppressLint;
import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velreren.baselib.security.MD5Algorithm;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.util.UUID;

/**
 * The application context and the values that identify this install and session to the servers.
 */
public class QyContext {

    /** The key of this app's channel, sent as "mkey"/"app_k" with pingbacks and page requests. */
    private static final String APP_CHANNEL_KEY = "wow_android";

    /** The application context, read by some callers directly; fixed when the class is first used. */
    @SuppressLint("StaticFieldLeak")
    public static Context sAppContext = runningApplication();

    private static String sQiyiId;
    private static String sSid;

    /** The running application's context. */
    public static Context getAppContext() {
        Context app = runningApplication();
        return app != null ? app : sAppContext;
    }

    static Context runningApplication() {
        Context app = ActivityThread.currentApplication();
        return app == null ? null : app.getApplicationContext();
    }

    public static String getAppChannelKey() {
        return APP_CHANNEL_KEY;
    }

    /** The install's id: the MD5 of the device's original ids (IMEI, Android id, MAC). */
    public static String getQiyiId(Context context) {
        if (TextUtils.isEmpty(sQiyiId)) {
            Context ctx = context != null ? context : getAppContext();
            if (ctx == null) {
                return "";
            }
            sQiyiId = MD5Algorithm.md5(DeviceUtil.getOriginIds(ctx));
        }
        return sQiyiId;
    }

    public static String getQiyiIdV2(Context context) {
        return getQiyiId(context);
    }

    public static String getIMEI(Context context) {
        Context ctx = context != null ? context : getAppContext();
        return ctx == null ? "" : DeviceUtil.getIMEIFromCache(ctx);
    }

    /** The app's version name, or "" when it cannot be read. */
    public static String getClientVersion(Context context) {
        Context ctx = context != null ? context : getAppContext();
        if (ctx == null) {
            return "";
        }
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The id of this run of the app, made once per process. */
    public static synchronized String getSid() {
        if (sSid == null) {
            sSid = MD5Algorithm.md5(UUID.randomUUID().toString() + System.currentTimeMillis());
        }
        return sSid;
    }

    /** The screen size as "width*height" in pixels. */
    public static String getResolution(Context context) {
        Context ctx = context != null ? context : getAppContext();
        DisplayMetrics dm = ctx != null ? ctx.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
