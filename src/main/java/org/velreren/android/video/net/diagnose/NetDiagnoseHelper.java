/*
 * Gathers network facts for a diagnosis. buildParams gives a base map with client version, id and
 * network type. startDiagnose copies a given map on a new thread and overwrites "net" with the
 * current type, or "off". When a target url is given, it also probes that url with a HEAD request.
 * The finished map is then posted to the callback on the main thread.
 */
package org.velreren.android.video.net.diagnose;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velreren.baselib.net.NetWorkTypeUtils;

import org.velreren.context.QyContext;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Diagnoses the network on a background thread and hands the result to the main thread.
 */
public class NetDiagnoseHelper {

    public static Map<String, String> buildParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("app_v", QyContext.getClientVersion(context));
        params.put("qyid", QyContext.getQiyiId(context));
        // A snapshot only: startDiagnose replaces it with the value found at diagnosis time.
        params.put("net", NetWorkTypeUtils.getNetWorkType(context));
        return params;
    }

    public static void startDiagnose(final Context context, final Map<String, String> params,
                                     final String targetUrl, final DiagnoseCallback callback) {
        // Only the application context reaches the worker thread, so the thread holds no activity.
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The copy keeps the worker from writing into the caller's map.
                final Map<String, String> result = new HashMap<>(params);
                result.put("net", NetWorkTypeUtils.isNetAvailable(appContext)
                        ? NetWorkTypeUtils.getNetWorkType(appContext) : "off");
                // A null or empty url skips the probe and leaves "target_code" out of the result.
                if (!TextUtils.isEmpty(targetUrl)) {
                    result.put("target_code", String.valueOf(probe(targetUrl)));
                }
                // The handler is bound to the main looper, so the callback runs on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }, "NetDiagnose").start();
    }

    /** The HTTP status of a HEAD request to the url, or -1 when it cannot be reached. */
    static int probe(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            // These timeouts make an unreachable host end in -1 instead of a long hang.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            return connection.getResponseCode();
        } catch (Exception e) {
            // A malformed url, a non-HTTP url (the cast fails), a timeout or an IO error all give
            // -1.
            return -1;
        } finally {
            // Runs whether the probe succeeded or failed.
            if (connection != null) connection.disconnect();
        }
    }
}
