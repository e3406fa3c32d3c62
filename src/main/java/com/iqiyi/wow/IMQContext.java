package com.iqiyi.wow;

import android.os.IInterface;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;

/**
 * A message context of the queue: a binder (local or a proxy of another process's) that takes a
 * message and answers it.
 */
public interface IMQContext extends IInterface {
    @NonNull
    MQReply send(@NonNull MQMessage msg);
}
