package com.iqiyi.pushservice;

import android.content.Context;

import com.iqiyi.pushsdk.config.PushDefines;
import com.iqiyi.pushsdk.message.PushMessage;

import java.util.List;

/**
 * Starts and stops the push channels through the app's implementation, and turns the text that a
 * channel delivers into a push message.
 */
public enum PushTypeUtils {
    INSTANCE;

    /**
     * What the app does for each channel.
     */
    public interface PushTypeImplement {
        boolean isSupportedPushType(PushType type);

        void startWork(Context context, PushType type);

        void stopWork(Context context);

        /** The channels supported, by push type value. */
        java.util.Map<Integer, ?> getSupportEntities();
    }

    private PushTypeImplement ptImplement;

    public void setPtImplement(PushTypeImplement implement) {
        ptImplement = implement;
    }

    public void startPushService(Context context, List<PushType> types) {
        if (ptImplement == null || context == null || types == null) {
            return;
        }
        for (PushType type : types) {
            if (ptImplement.isSupportedPushType(type)) {
                ptImplement.startWork(context, type);
            }
        }
    }

    public void stopPushService(Context context) {
        if (ptImplement != null && context != null) {
            ptImplement.stopWork(context);
        }
    }

    public PushMessage parseMessage(String msg, PushType type, PushDefines.MessageType messageType) {
        return new PushMessage(msg, type, messageType);
    }
}
