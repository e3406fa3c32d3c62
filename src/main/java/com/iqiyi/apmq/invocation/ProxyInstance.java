/*
 * Runs method calls on an object in another process through reflection. On the owning side, send
 * takes an InvocationPayload from the message, invokes its method on the wrapped target and
 * returns the payload holding the result. asInvocationHandler gives the ProxyInstance itself when
 * the binder is local, and otherwise a RemoteProxy. RemoteProxy packs the method and arguments
 * into a TAG_PROXY_INVOKE message and reads the result back.
 */
package com.iqiyi.apmq.invocation;

import android.os.IBinder;
import android.os.IInterface;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.MQBinderContext;
import com.iqiyi.apmq.invocation.msg.InvocationPayload;
import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;
import com.iqiyi.wow.ProxyResolver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProxyInstance extends MQBinderContext implements InvocationHandler {

    private Object target;

    private ProxyInstance() {
        // Attaches under a descriptor of its own, which asInvocationHandler queries to recognise a
        // local ProxyInstance.
        super.attachInterface(this, "com.iqiyi.news.mq.invocation.ProxyInstance");
    }

    public ProxyInstance(@NonNull Object target) {
        this();
        this.target = target;
    }

    public static InvocationHandler asInvocationHandler(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iInterface = obj.queryLocalInterface("com.iqiyi.news.mq.invocation.ProxyInstance");
        if (iInterface != null && iInterface instanceof ProxyInstance) {
            return (ProxyInstance) iInterface;
        }
        return new RemoteProxy(obj);
    }

    @NonNull
    @Override
    public MQReply send(@NonNull MQMessage msg) {
        // The message payload must be an InvocationPayload; this cast sits outside the try block.
        InvocationPayload payload = (InvocationPayload) msg.payload;
        try {
            // The proxy argument is passed as null because invoke never reads it.
            payload.result = invoke(null, payload.method, payload.args);
            MQReply reply = new MQReply(1, "invoke success");
            reply.payload = payload;
            return reply;
        } catch (Throwable e) {
            // Any failure, including an InvocationTargetException wrapping the target's own
            // exception, becomes a code -5 reply, and String.valueOf turns a null message into
            // "null".
            return new MQReply(-5, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return method.invoke(target, args);
    }

    static class RemoteProxy extends MQBinderContext.Proxy implements InvocationHandler {

        RemoteProxy(IBinder binder) {
            super(binder);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            MQReply reply = send(new MQMessage("TAG_PROXY_INVOKE", new InvocationPayload(method, args)));
            Object result;
            // On success the result travels back inside the reply's InvocationPayload.
            if (reply.isSuccess()) {
                result = ((InvocationPayload) reply.payload).result;
            } else {
                // On any failed reply, the value comes from ProxyResolver.defaultReturnValue for
                // the method rather than an exception.
                result = ProxyResolver.defaultReturnValue(method);
            }
            return result;
        }
    }
}
