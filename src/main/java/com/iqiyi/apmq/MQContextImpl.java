/*
 * Answers each message with the reply of the handler that an MQRouter picks for it, or with code
 * -3 when no router was given or no handler matched.
 */
package com.iqiyi.apmq;

import android.support.annotation.NonNull;

import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;
import com.iqiyi.wow.MessageHandler;
import com.iqiyi.wow.MQRouter;

public class MQContextImpl extends MQBinderContext {

    private MQRouter handler;

    public MQContextImpl() {

    }

    public MQContextImpl(MQRouter handler) {
        this.handler = handler;
    }

    @NonNull
    @Override
    public MQReply send(@NonNull MQMessage msg) {
        MessageHandler mqHandler = null;
        if (handler != null) {
            mqHandler = handler.findHandler(msg);
        }
        return mqHandler != null ? mqHandler.handle(msg) : new MQReply(-3, "there is no handler for msg: " + msg);
    }
}
