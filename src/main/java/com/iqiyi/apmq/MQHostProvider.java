/*
 * Acts as the host end of the message routing. When the base provider finds no context for a
 * message, it answers with one shared ServerContext and records the sender's context in
 * MQContextManager under the message tag. ServerContext then relays each message to a single
 * registered context or to every context that matches the tag and filter.
 */
package com.iqiyi.apmq;

import android.support.annotation.NonNull;

import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;
import com.iqiyi.apmq.msg.ProcessFilter;
import com.iqiyi.wow.IMQContext;
import com.iqiyi.wow.MQContextManager;

public class MQHostProvider extends MQProvider {

    /**
     * One instance per provider, returned for every message that the base lookup leaves
     * unresolved.
     */
    private ServerContext mServerContext = new ServerContext();

    @Override
    public IMQContext getMQContext(@NonNull MQMessage msg) {
        IMQContext remoteContext = super.getMQContext(msg);

        if (remoteContext == null) {
            remoteContext = mServerContext;
            // remember the sender's context so later messages can reach it
            if (msg.context != null && msg.tag != null) {
                MQContextManager.getInstance().register(msg.tag, msg.context);
            }
        }
        return remoteContext;
    }

    class ServerContext extends MQBinderContext {

        @NonNull
        @Override
        public MQReply send(@NonNull MQMessage msg) {
            // A single-target message is looked up by process and id, and the reply carries that
            // target's context so the caller can reach it directly.
            if (ProcessFilter.isSingleTarget(msg)) {
                IMQContext target = MQContextManager.getInstance().find(msg.targetProcess, msg.targetId);
                MQReply reply;
                if (target != null) {
                    reply = target.send(msg);
                    reply.context = target;
                } else {
                    reply = new MQReply(-2, "context is not alive");
                }
                return reply;
            }

            // A broadcast always answers code 1 at once: the targets' own replies are dropped,
            // even when nothing matched.
            MQReply reply = new MQReply(1, "send to all target contexts");
            for (IMQContext target : MQContextManager.getInstance().findAll(msg.tag, msg.filter)) {
                if (target != null) {
                    target.send(msg);
                }
            }
            return reply;
        }
    }
}
