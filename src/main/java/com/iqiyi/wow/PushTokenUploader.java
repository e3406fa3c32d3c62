/*
 * Uploads the device's push token to the push service. uploadDeviceToken skips a repeat upload
 * when the stored token and notification switch match and the last recorded success is under 43200
 * seconds old; otherwise it stores the new values, and buildUploadUrl signs the parameters through
 * signParams and builds the query string. The request goes through HttpUploader; a network failure
 * or a response code other than "A00000" schedules one retry 300000 ms later on the main looper.
 * The static flags uploaded and forceUpload, shared by every call and every callback, decide
 * whether a success writes lastUploadTokenDate.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import com.velreren.baselib.security.MD5Algorithm;

public class PushTokenUploader {
    /**
     * Guards the compare-and-store of preferences and the URL build; the network send and its
     * callbacks run outside it.
     */
    private static final Object lock = new Object();
    private static HttpUploader uploader = new HttpUploader();
    /**
     * Set true by each buildUploadUrl and false by a forced call just before its own
     * buildUploadUrl, so a success normally finds it true and records the upload time.
     */
    private static boolean uploaded = false;
    /**
     * Overwritten by every uploadDeviceToken call before the lock is taken, so callbacks of an
     * earlier request read the value of the latest call.
     */
    private static boolean forceUpload = false;
    /**
     * Chooses between the test endpoint and the production endpoint in buildUploadUrl.
     */
    private static boolean debug;

    /**
     * Reads AppPushManager.getConfig, so init must have run first. As a side effect it sets uploaded
     * to true, which the response handlers check before writing lastUploadTokenDate.
     */
    private static String buildUploadUrl(Context context, String token, String sdkName) {
        PushParams config = AppPushManager.getConfig();
        //url
        StringBuffer url = new StringBuffer();
        String host = debug ? "http://10.153.108.64:8090/mbdpushservice/api/v2/device/upload.action?":"https://push.example/mbdpushservice/api/v2/device/upload.action?";
        url.append(host);
        url.append("");

        uploaded = true;
        NotificationManagerCompat from = NotificationManagerCompat.from(context);
        // 1 when the app may post notifications, else 0; the same value is compared and stored in
        // uploadDeviceToken.
        int sysSwitch = from.areNotificationsEnabled() ? 1 : 0;
        String model = Build.MODEL;
        String sign = "";

        //参数
        Map<String, String> params = new HashMap<>();
        // The signed map holds the URL-decoded token, os_v and ua, while the query string below
        // appends those three raw; no value is URL-encoded here. A parameter added to one list
        // must be added to the other, since the sign covers only the map.
        params.put("key", PushStringUtils.defaultIfEmpty(config.getKey(), ""));
        params.put("app_id", String.valueOf(config.getAppId()));
        params.put("deviceId", config.getDeviceId());
        params.put("platform", String.valueOf(config.getPlatform()));
        params.put("clientId", PushStringUtils.toStringOrDefault(config.getClientType(), ""));
        params.put("token", PushStringUtils.urlDecode(PushStringUtils.defaultIfEmpty(token, "")));
        params.put("uid", PushStringUtils.defaultIfEmpty(config.getUid(), ""));
        params.put("version", config.getVersion());
        params.put("os_v", PushStringUtils.urlDecode(Build.VERSION.RELEASE));
        params.put("os_lan", PushStringUtils.defaultIfEmpty(config.getOsLanguage(), ""));
        params.put("region_sw", String.valueOf(config.getRegionSwitch()));
        params.put("msg_sw", String.valueOf(config.getMsgSwitch()));
        params.put("pp_msg_sw", PushStringUtils.toStringOrDefault(config.getPpMsgSwitch(), ""));
        params.put("sys_msg_sw", String.valueOf(sysSwitch));
        params.put("push_app", PushStringUtils.defaultIfEmpty(sdkName, ""));
        params.put("ua", PushStringUtils.urlDecode(PushStringUtils.defaultIfEmpty(model, "")));
        // quid carries the config value only with a non-empty token; otherwise it is still sent,
        // empty, so the key stays in the signed set.
        if (token != null && !token.isEmpty()) {
            params.put("quid", PushStringUtils.defaultIfEmpty(config.getQuid(), ""));
        } else {
            params.put("quid", "");
        }
        // The sign is computed before the query string is built and appended last, after every
        // other parameter.
        sign = signParams(params, config.getSignSecret());

        url.append("key=");
        url.append(PushStringUtils.defaultIfEmpty(config.getKey(), ""));
        url.append("&");
        url.append("app_id").append("=");
        url.append(config.getAppId());
        url.append("&");
        url.append("deviceId").append("=");
        url.append(config.getDeviceId());
        url.append("&");
        url.append("platform").append("=");
        url.append(config.getPlatform());
        url.append("&");
        url.append("clientId").append("=");
        url.append(PushStringUtils.toStringOrDefault(config.getClientType(), ""));
        url.append("&");
        url.append("token").append("=");
        url.append(PushStringUtils.defaultIfEmpty(token, ""));
        url.append("&");
        url.append("uid").append("=");
        url.append(PushStringUtils.defaultIfEmpty(config.getUid(), ""));
        url.append("&");
        url.append("version").append("=");
        url.append(config.getVersion());
        url.append("&");
        url.append("os_v").append("=");
        url.append(Build.VERSION.RELEASE);
        url.append("&");
        url.append("os_lan").append("=");
        url.append(PushStringUtils.defaultIfEmpty(config.getOsLanguage(), ""));
        url.append("&");
        url.append("region_sw").append("=");
        url.append(config.getRegionSwitch());
        url.append("&");
        url.append("msg_sw").append("=");
        url.append(config.getMsgSwitch());
        url.append("&");
        url.append("pp_msg_sw").append("=");
        url.append(PushStringUtils.toStringOrDefault(config.getPpMsgSwitch(), ""));
        url.append("&");
        url.append("sys_msg_sw").append("=");
        url.append(sysSwitch);
        url.append("&");
        url.append("push_app").append("=");
        url.append(PushStringUtils.defaultIfEmpty(sdkName, ""));
        url.append("&");
        url.append("ua").append("=");
        url.append(PushStringUtils.defaultIfEmpty(model, ""));
        if (token != null && !token.isEmpty()) {
            url.append("&");
            url.append("quid").append("=");
            url.append(PushStringUtils.defaultIfEmpty(config.getQuid(), ""));
        } else {
            url.append("&");
            url.append("quid").append("=");
            url.append("");
        }
        url.append("&");
        url.append("sign").append("=");
        url.append(sign);

        // The logged URL contains the token and the sign.
        PushLogger.debug("PushMsgRegisterDeviceToken", "https url: ", url.toString());

        return url.toString();
    }

    public static String signParams(Map<String, String> params, String signSacret) {
        // TreeMap orders keys by natural String order, so the sign does not depend on HashMap
        // iteration order; any incoming "sign" entry is dropped so it is not signed into itself.
        Map<String, String> sortedMap = new TreeMap<String, String>(params);
        sortedMap.remove("sign");
        StringBuilder sb = new StringBuilder();
        Set<String> keys = sortedMap.keySet();
        for (String key : keys) {
            String value = sortedMap.get(key);
            sb.append(key);
            sb.append("=");
            sb.append(PushStringUtils.defaultIfEmpty(value, ""));
            // Worked example: {"uid":"7","key":"k"} with secret S gives "key=k|uid=7|S", and the
            // MD5 of that text is the sign; a null value becomes an empty text after "=".
            sb.append("|");
        }

        // Only the part before the secret is logged.
        String unsignedInput = sb.toString();
        // The secret follows the trailing "|"; a null secret is appended as the text "null".
        sb.append(signSacret);
        String input = sb.toString();
        PushLogger.debug("PushMsgRegisterDeviceToken", "input " + (unsignedInput));
        String sign = MD5Algorithm.md5(input);
        PushLogger.debug("PushMsgRegisterDeviceToken", "sign is " + (sign));
        return sign;
    }

    public static void uploadDeviceToken(final Context context, final String tokenKey, final String token, boolean forceUpload, final String sdkName) {
        // Without both a token and a key nothing is stored or sent.
        if (token == null || token.isEmpty() || tokenKey == null || tokenKey.isEmpty()) {
            return;
        }

        PushTokenUploader.forceUpload = forceUpload;
        final String url;
        synchronized (lock) {
            if (!forceUpload) {
                if (tokenKey.equals("key_iqiyi_push_uuid")) {
                    // The UUID key gets no special treatment.
                }
                String oldToken = PushPreferences.getString(context, tokenKey, "");
                // In seconds, matching what the success handlers store in lastUploadTokenDate.
                long currentDate = System.currentTimeMillis() / 1000;
                long lastUploadDate = PushPreferences.getLong(context, "lastUploadTokenDate", 0L);
                int oldSysSwitch = PushPreferences.getInt(context, "key_sys_switch", 0);
                NotificationManagerCompat from = NotificationManagerCompat.from(context);
                int sysSwitch = from.areNotificationsEnabled() ? 1 : 0;
                // Worked example: same token, same switch, last success at 1000 and now 40000
                // gives 39000 < 43200, so the call is skipped; at 50000 it uploads. A missing
                // key_sys_switch, as on first run, always uploads. New values are stored before
                // sending, so a skip still depends on a success having written the date.
                if (oldToken.equals(token) && currentDate - lastUploadDate < 43200 && oldSysSwitch == sysSwitch && PushPreferences.getPrefs(context).contains("key_sys_switch")) {
                    Log.d("PushTaskManager", "token and system switch not changed or just uploaded!");
                    return;
                } else {
                    PushPreferences.putString(context, tokenKey, token);
                    PushPreferences.putInt(context, "key_sys_switch", sysSwitch);
                }
            } else {
                // A zero date makes the next non-forced call upload again unless a success writes
                // a fresh time first.
                PushPreferences.putLong(context, "lastUploadTokenDate", 0L);
                // buildUploadUrl below sets uploaded back to true before the request is sent, so a
                // successful forced upload still records its time.
                uploaded = false;
            }

            if (token == null || token.isEmpty()) {
                Log.d("PushTaskManager", "token is null or empty! ");
                return;
            }

            // The URL is built once here and reused unchanged by the retry, with the same p values
            // and sign.
            url = buildUploadUrl(context, token, sdkName);
        }

        uploader.send(context, url, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("PushTaskManager", "onErrorResponse when register device token");
                //再注册一次
                retryUploadDeviceToken(context, url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The whole body is read as text; a body that is not JSON throws inside the try,
                // is ignored, and leads to no retry.
                String result = response.body().string();
                Log.d("PushTaskManager", "onResponse code = " + code);
                Log.d("PushTaskManager", "onResponse body = " + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    String respCode = jo.optString("code");
                    if (respCode.equals("A00000")) {
                        Log.d("PushTaskManager", "register device token success!");
                        // A success records the time in seconds only when uploaded is set;
                        // otherwise it only sets uploaded, unless the latest call was forced.
                        if (uploaded) {
                            long currentDate = System.currentTimeMillis() / 1000;
                            PushPreferences.putLong(context, "lastUploadTokenDate", currentDate);
                        } else if (!PushTokenUploader.forceUpload) {
                            uploaded = true;
                        }
                    } else {
                        Log.d("PushTaskManager", "register device token return " + code);
                        // Any other JSON code schedules the single delayed retry.
                        retryUploadDeviceToken(context, url);
                    }
                } catch (Exception e) {
                    //ignore
                }

            }

        });
    }

    public static void setDebug(boolean debugMode) {
        debug = debugMode;
    }

    /**
     * One retry, posted to the main looper 300000 ms (five minutes) later; its callbacks never
     * schedule another, so each request is retried at most once.
     */
    private static void retryUploadDeviceToken(final Context context, final String url) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PushTokenUploader.uploader.send(context, url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        PushLogger.error("PushMsgRegisterDeviceToken", "onErrorResponse when register device token again");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        PushLogger.debug("PushMsgRegisterDeviceToken", "uploadDeviceToken onResponse");
                        int code = response.code();
                        String result = response.body().string();
                        PushLogger.debug("PushMsgRegisterDeviceToken", "onResponse code = " + code);
                        PushLogger.debug("PushMsgRegisterDeviceToken", "onResponse body = " + result);
                        try {
                            JSONObject jo = new JSONObject(result);
                            // A JSON body without "code" is left alone: no log of failure and no
                            // write to lastUploadTokenDate.
                            if (jo.has("code")) {
                                String respCode = jo.optString("code");
                                if (respCode.equals("A00000")) {
                                    PushLogger.debug("PushMsgRegisterDeviceToken", "register device token again success!");
                                    if (uploaded) {
                                        long currentDate = System.currentTimeMillis() / 1000;
                                        PushPreferences.putLong(context, "lastUploadTokenDate", currentDate);
                                    } else if (!forceUpload) {
                                        uploaded = true;
                                    }
                                } else {
                                    PushLogger.error("PushMsgRegisterDeviceToken", "register device token again return ", respCode);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 300000);
    }
}
