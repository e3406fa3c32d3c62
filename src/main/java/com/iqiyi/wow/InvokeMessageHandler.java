/*
 * Runs a received invocation in the current process: it creates the target object, invokes the
 * method reflectively and returns the payload with its result set.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.util.Log;

import com.iqiyi.apmq.msg.InvocationPayload;
import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;

public class InvokeMessageHandler implements MessageHandler {
    @NonNull
    @Override
    public MQReply handle(@NonNull MQMessage message) {
        InvocationPayload payload = (InvocationPayload) message.payload;
        try {
            Object instance = ProxyResolver.createInstance(payload);
            payload.result = payload.method.invoke(instance, payload.args);
            MQReply reply = new MQReply(1, "invoke success");
            reply.payload = payload;
            return reply;
        } catch (Throwable t) {
            Log.e("APMQ", "invoke error", t);
            return new MQReply(-5, String.valueOf(t.getMessage()));
        }
    }
}
