/*
 * Receives callbacks from the push SDK's receiver base class and rebroadcasts them inside the app.
 * The data parameter of a clicked notification goes out as a click broadcast, and a registration
 * id goes out as a token broadcast. Both broadcasts are limited to this app's package and carry
 * PUSH_TYPE's value as a string extra, so in-app listeners can tell which channel sent them.
 */
package com.iqiyi.vivopush.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.pushservice.PushType;
import com.iqiyi.wow.PushDebugLog;
import com.iqiyi.wow.PushNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

/**
 * 此处继承的是vivo 的广播类
 */
public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    public static final String TAG = "VivoPushMessageReceiver";
    private static final PushType PUSH_TYPE = PushType.VIVO_PUSH;

    /**
     * Returns the data entry from the message params. The result is an empty string when params
     * are null and null when the key is absent.
     */
    private String extractMessage(Context context, PushNotificationMessage message) {
        String content = "";
        Map<String, String> map = message.getParams();
        if (map != null) {
            content = map.get("data");
        }
        PushDebugLog.debug(TAG, "vivo content is:" + content);
        return content;
    }

    /**
     * 应用函数回调
     *
     */
    @Override
    public void onNotificationMessageClicked(Context context, PushNotificationMessage event) {
        PushDebugLog.debug(TAG, "onNotificationMessageClicked is called. " + event.toString());
        String msg = extractMessage(context, event);
        // No broadcast is sent when the data is null or empty.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        sendNotificationMsgClick(context, msg);
    }

    /**
     * 用户申请push token的回调函数，很重要
     */
    @Override
    @Deprecated
    public void onReceiveRegId(Context context, String regId) {
        PushDebugLog.info(TAG, "regId:" + regId);
        // The registration id is passed on as is, even when it is null or empty.
        sendToken(context, regId);
    }

    /**
     * Setting the package restricts delivery to this app's own receivers; msg and type are both
     * sent as string extras.
     */
    public void sendNotificationMsgClick(Context context, String msg) {
        PushDebugLog.debug(TAG, "sendNotificationMsgClick = " + msg);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PUSH_TYPE.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Same shape as sendNotificationMsgClick, but with the token action and the registration id in
     * the msg extra.
     */
    public void sendToken(Context context, String token) {
        PushDebugLog.debug(TAG, "sendToken = " + token);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        intent.putExtra("msg", token);
        intent.putExtra("type", String.valueOf(PUSH_TYPE.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
