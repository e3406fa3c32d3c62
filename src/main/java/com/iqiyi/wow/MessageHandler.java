/*
 * Takes a message and returns a non-null reply; invokers implement it to send, and
 * InvokeMessageHandler to execute.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;

import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;

public interface MessageHandler {
    @NonNull
    MQReply handle(@NonNull MQMessage message);
}
