/*
 * Turns calls on a proxy interface into messages for another process and maps the reply back to a
 * return value. invoke builds a request carrying an InvocationPayload, handle packs it into a
 * Bundle through BundleMessageCodec, and each subclass's sendMessage delivers that Bundle over its
 * own transport. The message field is only a template holding the target process and local flag,
 * copied into every new request.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.apmq.msg.InvocationPayload;
import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;
import com.iqiyi.apmq.msg.ProcessInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

abstract class AbstractMessageInvoker implements MessageHandler, InvocationHandler {
    private Class<?> interfaceClass;
    private Class<?> implClass;

    /**
     * 请求消息
     */
    private MQMessage message;

    public AbstractMessageInvoker(@NonNull Class<?> interfaceClass,
                                  @Nullable Class<?> implClass,
                                  ProcessInfo processInfo,
                                  boolean local) {
        this.interfaceClass = interfaceClass;
        this.implClass = implClass;
        message = new MQMessage(null);
        message.targetProcess = processInfo;
        message.local = local;
    }

    /**
     * Authority naming the receiving process: "apmq." plus the package name, then ".TARGET" plus
     * the process name with ':' turned into '.', or ".ALL" when target is null. For package
     * app.demo and process name app.demo:push the result is apmq.app.demo.TARGETapp.demo.push.
     */
    static String buildAuthority(@Nullable ProcessInfo target) {
        String authority = "apmq." + ApmqContext.context.getPackageName();
        if (target != null) {
            String processName = ApmqProcessUtils.getProcessName(target).replace(':', '.');
            authority += ".TARGET" + processName;
        } else {
            authority += ".ALL";
        }
        return authority;
    }

    @NonNull
    @Override
    public MQReply handle(@NonNull MQMessage message) {
        Bundle params = new Bundle();
        BundleMessageCodec.putMessage(params, message);
        return sendMessage(message.targetProcess, params);
    }

    @NonNull
    abstract MQReply sendMessage(ProcessInfo target, Bundle params);

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        MQMessage request = new MQMessage(null);
        request.targetProcess = message.targetProcess;
        request.local = message.local;
        request.payload = new InvocationPayload(interfaceClass, implClass, method, args);
        MQReply reply = handle(request);
        // A failed reply, or a successful one without payload, yields ProxyResolver's fallback for
        // the method's return type.
        if (reply.isSuccess() && reply.payload != null) {
            return ((InvocationPayload) reply.payload).result;
        }
        return ProxyResolver.defaultReturnValue(method);
    }
}
