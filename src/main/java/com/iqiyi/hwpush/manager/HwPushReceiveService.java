/*
 * Receives push traffic from the HMS push service and feeds it into the app's own push SDK.
 * Pass-through data is parsed and offered to MessageDispatcher, and it is re-broadcast as a
 * PUSH_MSG intent only when no handler takes it. Notification bodies are parsed and always
 * broadcast as notification clicks. Both broadcasts are limited to this app's package and tagged
 * with the HW push type. New tokens go to HwTokenDispatcher.
 */
package com.iqiyi.hwpush.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.iqiyi.pushsdk.PushSdkCore;
import com.iqiyi.pushsdk.config.PushDefines;
import com.iqiyi.pushsdk.dispatch.MessageDispatcher;
import com.iqiyi.pushsdk.log.LoginResultHolder;
import com.iqiyi.pushsdk.message.PushMessage;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

public class HwPushReceiveService extends HmsMessageService {

    /**
     * This type is used when parsing incoming messages, while the broadcast helpers read
     * PushType.HW_PUSH directly.
     */
    static PushType pushType = PushType.HW_PUSH;

    /**
     * Sends the raw body on the notification_click action. The type extra is the text form of
     * HW_PUSH.value(), not an int.
     */
    public static void sendNotificationMsgClick(Context context, String msg) {
        LoginResultHolder.debug("HwPushReceiveService" , "sendNotificationMsgClick = " + msg);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.HW_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Builds the same intent as sendNotificationMsgClick, but on the plain PUSH_MSG action and
     * without logging.
     */
    public static void sendPushMsg(Context context, String msg) {
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.HW_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * A message that carries both data and a notification goes through both branches in turn. An
     * empty notification body ends the method without any broadcast.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // 透传消息
        if (message.getData().length() > 0) {
            String msg = message.getData();
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            LoginResultHolder.info("HwPushReceiveService", "HW onPushMsg " + msg);

            // step1. 初始化
            PushSdkCore.INSTANCE.init(this, null);

            // step2. 格式化
            PushMessage pushMessage = PushTypeUtils.INSTANCE.parseMessage(msg, pushType, PushDefines.MessageType.MESSAGE_TYPE_PASS_THROUGH);

            // step3. 未被处理时广播出去
            if (!MessageDispatcher.getInstance().dispatch(this, pushMessage.getPayload())) {
                // Reached only when dispatch returns false. It broadcasts the raw data string, not
                // the parsed payload.
                sendPushMsg(this, msg);
            }
        }

        // 通知栏消息
        if (message.getNotification() != null) {
            String msg = message.getNotification().getBody();

            LoginResultHolder.info("HwPushReceiveService", "HW notification message " + msg);

            if (TextUtils.isEmpty(msg)) {
                return;
            }

            // step1. 初始化
            PushSdkCore.INSTANCE.init(this, null);

            // step2. 格式化
            PushTypeUtils.INSTANCE.parseMessage(msg, pushType, PushDefines.MessageType.MESSAGE_TYPE_NOTIFICATION);

            // step3. 广播点击消息
            sendNotificationMsgClick(this, msg);
        }


    }

    @Override
    public void onNewToken(String token) {
        // Passes the application context, which outlives this service, instead of the service
        // itself.
        HwTokenDispatcher.handleToken(getApplicationContext(), token);
    }
}
