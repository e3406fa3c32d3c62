/*
 * Static helpers for the debug screens, mostly delegating. The device id, reading a URI, Tinker
 * patch info and the key-value store are handed to helper classes, and applyPatch goes to Bugly's
 * Beta. The reporting hooks have empty bodies. Build time is read from an asset, while the build
 * job and commit id are fixed literals.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.net.Uri;

import com.iqiyi.App;
import com.iqiyi.libraries.utils.FileUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.ApplicationLike;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

public class DebugUtils {
    /**
     * Despite the method name, this returns DeviceIdProvider's device id.
     */
    public static String getChannel(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }

    /**
     * Delegates to TextFileReader.read, so the result is whatever that reader produces for the
     * uri; no path is built here.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        return TextFileReader.read(context, uri);
    }

    public static HashMap getTinkerInfo(ApplicationLike applicationLike) {
        return TinkerInfoHelper.getInfo(applicationLike);
    }

    public static Set<String> getKeys() {
        return KeyValueStore.getKeys();
    }

    // No-op in this build
    public static void reportTiming(int key, long value) {
    }

    // No-op in this build
    public static void reportPatch(Context context, String patchVersion) {
    }

    // No-op in this build
    public static void reportPatchError(Context context, String patchVersion, String error) {
    }
    
    public static void putValue(String key, String value) {
        KeyValueStore.put(key, value);
    }

    public static String readBuildTime() {
        String result = "";
        try {
            // Reads the whole build_time.xml asset as a string. On IOException the trace is
            // printed and the initial empty result is returned unchanged.
            InputStream is = App.get().getAssets().open("build_time.xml");
            result = FileUtils.FileStreamToString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    // No-op in this build
    public static void onPatchLoaded(Context context, String version) {
    }
    public static String getAppToken() {
        return "";
    }
    public static void applyPatch(Context context, String version) {
        Beta.applyTinkerPatch(context, version);
    }
    public static String getBuildJob() {
        return "jenkins-mobile";
    }
    public static String getCommitId() {
        return "ed35169";
    }
}
