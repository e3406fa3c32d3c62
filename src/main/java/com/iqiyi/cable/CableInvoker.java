/*
 * Answers incoming cable calls by looking up, or creating once, an instance of the class named in
 * the invocation and reflectively calling its public method with the given name and parameter
 * types. All three entry points share that path; invokeOneway drops the result.
 */
package com.iqiyi.cable;

import com.iqiyi.cable.util.LoginResultHolder;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cable's end in this process: runs each invocation on the named implementation class.
 */
class CableInvoker extends IPCable.Stub {

    private static final CableInvoker CURRENT = new CableInvoker();

    private final Map<String, Object> instances = new ConcurrentHashMap<>();

    static CableInvoker current() {
        return CURRENT;
    }

    @Override
    public IPCInvokeResult invoke(IPCInvocation invocation) {
        return IPCInvokeResult.create(call(invocation));
    }

    @Override
    public IPCInvokeResult invokeSync(IPCInvocation invocation) {
        return invoke(invocation);
    }

    @Override
    public void invokeOneway(IPCInvocation invocation) {
        call(invocation);
    }

    private Object call(IPCInvocation invocation) {
        try {
            Object instance = instanceOf(invocation.getImplClasssName());
            Class<?>[] types = invocation.hasParameters() ? invocation.getParameterTypes() : new Class<?>[0];
            Method method = instance.getClass().getMethod(invocation.getMethodName(), types);
            return method.invoke(instance, invocation.getParameters());
        } catch (Exception e) {
            LoginResultHolder.error("Cable", "invoke %s err %s", invocation, e);
            return null;
        }
    }

    /**
     * Synchronized so that two threads cannot each create an instance of the same class; the class
     * needs a public no-argument constructor.
     */
    private synchronized Object instanceOf(String implClassName) throws Exception {
        Object instance = instances.get(implClassName);
        if (instance == null) {
            instance = Class.forName(implClassName).newInstance();
            instances.put(implClassName, instance);
        }
        return instance;
    }
}
