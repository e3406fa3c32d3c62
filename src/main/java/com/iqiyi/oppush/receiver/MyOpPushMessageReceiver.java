/*
 * Receives command, data and notification messages through the PushService callbacks, lets the
 * base class handle each one first, then sends the message's toString() text out as a broadcast on
 * the push-message action. The two static helpers build these broadcasts. Each puts the message in
 * the msg extra and the OP_PUSH type value, as a string, in the type extra, and limits delivery to
 * the app's own package. Clicks use a separate action, so a receiver can register for one kind
 * without the other.
 */
package com.iqiyi.oppush.receiver;

import android.content.Context;
import android.content.Intent;

import com.coloros.mcssdk.PushService;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.wow.OpPushCommandMessage;
import com.iqiyi.wow.OpPushDataMessage;
import com.iqiyi.wow.OpPushNotificationMessage;
import com.iqiyi.wow.PushDebugLog;

public class MyOpPushMessageReceiver extends PushService {
    private static final PushType opPushType = PushType.OP_PUSH;

    /**
     * Logs the click, then broadcasts it on an action that differs from sendPushMsg's action only
     * by the notification_click suffix.
     */
    public static void sendNotificationMsgClick(Context context, String msg) {
        PushDebugLog.debug("MyOpPushMessageReceiver", "sendNotificationMsgClick = " + msg);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.OP_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendPushMsg(Context context, String msg) {
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(PushType.OP_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void processMessage(Context context, OpPushCommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        if (commandMessage == null) {
            return;
        }
        // Command and notification messages get prepare() before toString(). Data messages are
        // sent without it.
        commandMessage.prepare();
        sendPushMsg(context, commandMessage.toString());
    }

    @Override
    public void processMessage(Context context, OpPushDataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        if (dataMessage == null) {
            return;
        }
        sendPushMsg(context, dataMessage.toString());
    }

    @Override
    public void processMessage(Context context, OpPushNotificationMessage notificationMessage) {
        // Only this override hands the base class the application context instead of the context
        // it was given.
        super.processMessage(context.getApplicationContext(), notificationMessage);
        if (notificationMessage == null) {
            return;
        }
        notificationMessage.prepare();
        sendPushMsg(context, notificationMessage.toString());
    }
}
