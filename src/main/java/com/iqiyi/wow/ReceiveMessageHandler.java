/*
 * Runs the base flow for an incoming push message; parsing is left to subclasses. handleIncoming
 * reports receipt and filters by the global switch and app state. It then shows the message as a
 * system notification, or, when notifications are off on older Android, as a floating toast or a
 * stored message. Receive, show and click are each sent as a pingback carrying the same message
 * fields, and the notification style comes from the content model's show type.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.iqiyi.cpush.fgpush.FloatPushService;
import com.iqiyi.cpush.fgpush.msg.PushMessage;
import com.iqiyi.pingbackapi.pingback.params.PushPbParam;

/**
 * 接收器
 */

public abstract class ReceiveMessageHandler {

    /**
     * Parser that subclasses create lazily in parse and reuse for later messages.
     */
    PushMessageParser provider;

    /**
     * The intent sets only the message URI as data, so the activity it opens is resolved from that
     * URI.
     */
    public static Intent createIntent(Context context, PushMessage message) {

        Intent intent = new Intent();
        intent.setData(message.createUri());
        return intent;
    }

    public abstract PushMessage parse(String message);

    /**
     * handleIncoming calls this before it sets floating, so prtype here reflects floating as
     * parsed.
     */
    void reportReceive(PushMessage message) {
        new PushPbParam(String.valueOf(message.msgId))
                .receive() // 接收
                .setContid(String.valueOf(message.newsId))
                .setCircleId(message.circleId)
                .setPrtype(message.floating ? 1 : 0)
                .setMsgtype((int) message.viewType)
                .setPush_app(message.push_app)
                .send();
    }

    /**
     * Runs after a notification or floating toast has been set up, and sends the show pingback.
     */
    public void handleMessage(PushMessage message) {

        reportShow(message);
    }

    /**
     * The click pingback is sent only if navigation does not throw; a null context only logs a
     * warning.
     */
    public void onNotificationClick(Context mContext, PushMessage message) {
        if (mContext == null) {
            LevelLogger.warn("ReceiveMessageHandler", "onNotificationClick context is null cannot start push page");
            return;
        }
        try {
            PageRouter.navigateOuter(mContext, message.createUri());
            reportClick(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onReceive(PushMessage message) {
        reportReceive(message);
    }

    /**
     * True when the message has no content model, when showInApp is "1", or when the app is not
     * ready; otherwise a ready app suppresses the message.
     */
    private boolean shouldNotify(PushMessage message) {
        return message.contentModel == null || "1".equals(message.contentModel.getShowInApp())
                || !AppStateMonitor.getInstance().isReady();
    }

    /**
     * Receipt is reported first, even when the switch or shouldNotify later drops the message.
     */
    public void handleIncoming(Context mContext, PushMessage message) {

        onReceive(message);

        //进入app是否接收
        if (!PushMessageSwitch.getInstance().isEnabled() || !shouldNotify(message)) {
            return;
        }

        //去notificationmanager查询通知是否打开
        boolean notificationIsOpen = NotificationHelper.getInstance(mContext).notificationsEnabled(mContext);
        // With notifications disabled, API 25 and above drops the message; lower levels use a
        // floating toast when the float window is enabled.
        if (!notificationIsOpen) {

            if (Build.VERSION.SDK_INT >= 25) {
                return;
            }

            // A saved message returns before handleMessage, so no show pingback is sent for it.
            if (!FloatWindowHelper.getInstance().isEnabled()) {
                FloatPushService.saveFloatPushMessage(message);
                return;
            }

            // 设置悬浮窗推送类型
            message.floating = true;
            //添加悬浮层view
            NotificationToast.getInstance().init(mContext);
            // floating is already true here, so the later show pingback reports prtype 1.
            NotificationToast.getInstance().showDelayed(mContext, message);
        } else {
            showNotification(mContext, message);
        }
        // Show is reported on both the notification and floating paths, but not for dropped or
        // saved messages.
        handleMessage(message);

    }

    void reportShow(PushMessage message) {
        new PushPbParam(String.valueOf(message.msgId))
                .show() // 展示
                .setCircleId(message.circleId)
                .setContid(String.valueOf(message.newsId))
                .setPrtype(message.floating ? 1 : 0)
                .setMsgtype((int) message.viewType)
                .setPush_app(message.push_app)
                .send();
    }

    /**
     * Synchronized on the handler instance, so concurrent calls on one handler build notifications
     * one at a time.
     */
    synchronized void showNotification(Context mContext, PushMessage message) {

        if (message == null || mContext == null) {
            return;
        }
        int type = 0;
        // A null content model or a non-numeric show type throws here and leaves type 0, the basic
        // notification.
        try {
            type = Integer.parseInt(message.contentModel.getShowType());
        } catch (Exception e) {
            LevelLogger.error("ReceiveMessageHandler", e.getMessage());
        }
        NotificationFactory notificationFactory = new NotificationFactory(mContext);
        // Show types: 1 extra content, 2 expanded view, 3 big image, 4 image as large icon,
        // anything else basic. The message id doubles as the notification id, so a repeated id
        // replaces the earlier notification.
        switch (type) {
            case 1:
                notificationFactory.showWithExtraContent((int) message.msgId, message);
                break;
            case 2:
                notificationFactory.showWithExpandedView((int) message.msgId, message);
                break;
            case 3:
                notificationFactory.showBigImage((int) message.msgId, message);
                break;
            case 4: {
                notificationFactory.show((int) message.msgId, message);
                break;
            }
            default: {

                notificationFactory.showBasic((int) message.msgId, message);

                break;
            }
        }

    }

    /**
     * Sends the click pingback with the same fields as receive and show.
     */
    void reportClick(PushMessage message) {
        new PushPbParam(String.valueOf(message.msgId))
                .click() // 点击
                .setContid(String.valueOf(message.newsId))
                .setCircleId(message.circleId)
                .setPrtype(message.floating ? 1 : 0)
                .setMsgtype((int) message.viewType)
                .setPush_app(message.push_app)
                .send();
    }

}
