package com.iqiyi.offlinepush;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.PushType;

import java.util.List;

/**
 * The channel that the app and the push server agreed on, with the app's push parameters.
 */
public class NegotiatedPushChannel {

    private static final NegotiatedPushChannel INSTANCE = new NegotiatedPushChannel();

    private volatile BasicPushParam pushParam;
    private volatile PushType negotiatedPushType;

    public static NegotiatedPushChannel getInstance() {
        return INSTANCE;
    }

    public void negotiate(BasicPushParam param, PushType type) {
        pushParam = param;
        negotiatedPushType = type;
    }

    public BasicPushParam getPushParam() {
        return pushParam;
    }

    public PushType getNegotiatedPushType() {
        return negotiatedPushType;
    }

    /**
     * Whether the user lets the app show notifications.
     */
    public boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * One bit per channel, at the channel's value.
     */
    public int getTypeCode(List<PushType> types) {
        int code = 0;
        for (PushType type : types) {
            code |= 1 << type.value();
        }
        return code;
    }
}
