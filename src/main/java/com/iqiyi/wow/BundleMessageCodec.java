/*
 * Stores messages and replies in a Bundle as Parcel-marshalled byte arrays under fixed keys, and
 * keeps any binder context beside them as a separate binder entry. Senders call putMessage or
 * putReply, and receivers call getMessage or getReply, which also restore the context through
 * MQBinderContext. Keys must match on both sides: EXTRA_PARAMS pairs with EXTRA_CONTEXT, and
 * EXTRA_REPLY pairs with EXTRA_REPLY_CONTEXT.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.Nullable;

import com.iqiyi.apmq.MQBinderContext;
import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;

/**
 * 以Parcel序列化后的字节数组在Bundle中存取消息
 */
public final class BundleMessageCodec {
    /**
     * Bundle中取出消息体
     *
     * @param params Bundle数据
     * @return 消息体
     */
    @Nullable
    public static MQMessage getMessage(Bundle params) {
        if (params != null) {
            MQMessage message = (MQMessage) getValue(params, "EXTRA_PARAMS");
            // a parcel holding binders can't be marshalled: the sender's context comes beside it
            if (message != null) message.context = MQBinderContext.asInterface(params.getBinder("EXTRA_CONTEXT"));
            return message;
        }
        return null;
    }

    /**
     * Bundle中按key取出对象
     *
     * @param params Bundle数据
     * @param key    键
     * @return 对象，不存在时为null
     */
    public static Object getValue(Bundle params, String key) {
        byte[] bs = params.getByteArray(key);
        if (bs == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            // unmarshall leaves the read position at the end, so it is reset to 0 before
            // readValue.
            parcel.unmarshall(bs, 0, bs.length);
            parcel.setDataPosition(0);
            // Classes inside the value are resolved with the class loader that loaded ParcelUtils.
            return parcel.readValue(ParcelUtils.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * 消息体加入到Bundle
     */
    public static void putMessage(Bundle params, MQMessage message) {
        if (params != null) {
            putValue(params, "EXTRA_PARAMS", message);
            if (message.context != null) params.putBinder("EXTRA_CONTEXT", message.context.asBinder());
        }
    }

    /**
     * 响应消息体加入到Bundle
     */
    public static void putReply(Bundle params, MQReply reply) {
        putValue(params, "EXTRA_REPLY", reply);
        if (reply.context != null) params.putBinder("EXTRA_REPLY_CONTEXT", reply.context.asBinder());
    }

    /**
     * 对象按key加入到Bundle
     */
    public static void putValue(Bundle params, String key, Object val) {
        byte[] res;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeValue(val);
            // The bytes are taken before recycle, because the parcel must not be used after it is
            // recycled.
            res = parcel.marshall();
        } finally {
            parcel.recycle();
        }

        params.putByteArray(key, res);
    }

    /**
     * Bundle中取出响应消息体
     *
     * @param params Bundle数据
     * @return 消息体
     */
    @Nullable
    public static MQReply getReply(Bundle params) {
        // A null Bundle, such as a provider call that returned nothing, gives null instead of
        // throwing.
        MQReply reply = params == null ? null : (MQReply) getValue(params, "EXTRA_REPLY");
        if (reply != null) reply.context = MQBinderContext.asInterface(params.getBinder("EXTRA_REPLY_CONTEXT"));
        return reply;
    }
}
