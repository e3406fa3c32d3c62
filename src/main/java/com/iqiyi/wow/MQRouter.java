package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.apmq.msg.MQMessage;

/**
 * Picks the handler that serves a message arriving at a context; null when none does.
 */
public interface MQRouter {
    @Nullable
    MessageHandler findHandler(@NonNull MQMessage msg);
}
