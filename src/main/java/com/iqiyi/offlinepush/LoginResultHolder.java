/*
 * Sends one device's push token to the offline push host as a form-encoded POST and returns the
 * outcome as a number. uploadToken builds the form body from its arguments, including an MD5
 * signature, and posts it to the host's upload path. It then closes whatever answer stream the
 * host sent and disconnects. The caller gets the host's HTTP status, or -1 when any IOException
 * stops the exchange.
 */
package com.iqiyi.offlinepush;

import android.net.Uri;

import com.iqiyi.pushcore.log.PushLog;
import com.velreren.baselib.security.MD5Algorithm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Uploads the token of the agreed channel to the offline push host.
 */
class LoginResultHolder {

    static final String PATH = "/offlinepush/token/upload";

    /**
     * The answer's code, or -1 when the host could not be reached.
     */
    static int uploadToken(String host, String deviceId, int typeCode, String token, int platform,
                           String appVer, String appId, boolean notificationEnabled, String signKey) {
        // The sign field is the MD5 of deviceId, token and signKey joined in that order.
        // getEncodedQuery returns the body as "device_id=...&type=..." with every value
        // percent-encoded.
        String body = new Uri.Builder()
                .appendQueryParameter("device_id", deviceId)
                .appendQueryParameter("type", String.valueOf(typeCode))
                .appendQueryParameter("token", token)
                .appendQueryParameter("platform", String.valueOf(platform))
                .appendQueryParameter("app_v", appVer)
                .appendQueryParameter("app_id", appId)
                .appendQueryParameter("notify", notificationEnabled ? "1" : "0")
                .appendQueryParameter("sign", MD5Algorithm.md5(deviceId + token + signKey))
                .build().getEncodedQuery();
        HttpURLConnection connection = null;
        try {
            String base = host.startsWith("http") ? host : "http://" + host;
            connection = (HttpURLConnection) new URL(base + PATH).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(Charset.forName("UTF-8")));
            out.close();
            int code = connection.getResponseCode();
            // getInputStream throws for statuses of 400 and up, so the error stream is taken
            // instead. That stream can be null, hence the check, and the answer's body is only
            // closed, never read.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                in.close();
            }
            PushLog.info("KOfflinePushReceiver", "token uploaded " + code);
            return code;
        } catch (IOException e) {
            PushLog.error("token upload failed " + e);
            return -1;
        } finally {
            // Runs on the success path and the failure path alike, so a connection opened before a
            // later step failed is still released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
