/*
 * Sends push ping-backs over HTTP. reportReceived and reportClicked stamp the entity's type as "1"
 * or "5", uploadPingBack drops entities whose message id is empty, and sendPingBack builds a GET
 * URL from the entity, device info and the app and device ids that AppPushManager.init saved, then
 * enqueues it on OkHttp once with no retry. parseMessageId pulls the id out of a raw message JSON
 * string.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class PushPingBack {
    public static PushPingBack instance;
    private static String pingbackHost = "pingback.example";

    private PushPingBack() {

    }

    /**
     * Synchronized, so two threads calling it at once still get the same instance.
     */
    public static synchronized PushPingBack getInstance() {
        if (instance == null) {
            instance = new PushPingBack();
        }
        return instance;
    }

    /**
     * Worked example: {"message":{"id":"42"}} gives "42", a "message" object with no id gives "",
     * and empty input, invalid JSON or a missing "message" object give null.
     */
    public static String parseMessageId(String whole) {
        if (TextUtils.isEmpty(whole)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(whole);
            JSONObject msgObj = jsonObject.optJSONObject("message");
            if (msgObj != null) {
                return msgObj.optString("id", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void reportClicked(Context context, PingBackEntity entity) {
        if (entity == null) {
            return;
        }
        // The type is written onto the caller's entity, so it keeps "5" after this call.
        entity.setPingbackType("5");
        uploadPingBack(context, entity);
    }

    public void reportReceived(Context context, PingBackEntity entity) {
        if (entity == null) {
            return;
        }
        entity.setPingbackType("1");
        uploadPingBack(context, entity);
    }

    public void uploadPingBack(Context context, PingBackEntity entity) {
        if (entity == null) {
            PushLogger.debug("PhoneMessagePingBack", "upLoadPushMessagePingBack: pingback entity is null");
        } else if (!TextUtils.isEmpty(entity.getMessageId())) {
            sendPingBack(context, entity);
        } else {
            PushLogger.debug("PhoneMessagePingBack", "upLoadPushMessagePingBack: msgid is null");
        }
    }

    public void sendPingBack(Context context, PingBackEntity entity) {
        if (entity == null) {
            return;
        }
        PushLogger.debug("PhoneMessagePingBack", "upLoadPushMessagePingBack: msgid is ",
                entity.getMessageId(),
                "; sdk is ",
                entity.getSdk(),
                "; type is ",
                entity.getPingbackType());
        HttpUrl.Builder httpBuilder = new HttpUrl.Builder();
        httpBuilder.scheme("http");
        httpBuilder.host(pingbackHost);
        // addPathSegments splits on "/", giving the two segments before "push" rather than one
        // encoded segment.
        httpBuilder.addPathSegments("v5/mbd/push");

        httpBuilder.addQueryParameter("p_type", entity.getPingbackType()); // 消息操作类型：1 到达，5 点击
        httpBuilder.addQueryParameter("m_id", entity.getMessageId()); // 系统消息id
        httpBuilder.addQueryParameter("os", DeviceInfo.getVersion());
        httpBuilder.addQueryParameter("ua_model", DeviceInfo.getModel()); // 设备型号
        httpBuilder.addQueryParameter("p_channel", entity.getSdk()); // sdk型号
        // Falls back to 0 and "" when AppPushManager.init has not stored the ids.
        httpBuilder.addQueryParameter("a_id", String.valueOf(PushPreferences.getInt(context, "key_app_id", 0)));
        // p_time is in milliseconds, unlike the seconds PushTokenUploader stores.
        httpBuilder.addQueryParameter("p_time", String.valueOf(System.currentTimeMillis()));
        httpBuilder.addQueryParameter("u", String.valueOf(PushPreferences.getString(context, "key_device_id", "")));
        httpBuilder.addQueryParameter("p1", "gphone");

        // A new OkHttpClient is created for each ping-back; the call runs asynchronously and both
        // callbacks only log.
        Call call = new OkHttpClient().newCall(new Request.Builder().url(httpBuilder.build()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PushLogger.debug("PhoneMessagePingBack", "push pingback onFailure:  " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                PushLogger.debug("PhoneMessagePingBack", "push pingback send  Success");
                // Closing the response frees its connection; the HTTP status is not read, so any
                // reply counts as sent.
                response.close();
            }
        });
    }
}
