/*
 * Turns each call on a proxy into an IPCInvocation and sends it synchronously over the remote
 * process's IPCable binder. getRemote fetches that binder from the process's CableProvider and
 * keeps it until it dies or a call fails. When no binder is reached, the call fails or no value
 * comes back, the caller gets the return type's default.
 */
package com.iqiyi.cable;

import android.database.Cursor;
import android.os.IBinder;
import android.os.RemoteException;

import com.iqiyi.cable.util.LoginResultHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Sends each call of a Cable proxy to the implementation class in the named process, through
 * that process's CableProvider.
 */
class ProxyHandler implements InvocationHandler {

    private final String processName;
    private final String implClassName;
    private IPCable remote;

    ProxyHandler(String processName, String implClassName) {
        this.processName = processName;
        this.implClassName = implClassName;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            // equals, hashCode and toString are answered by this handler locally instead of
            // crossing processes.
            return method.invoke(this, args);
        }
        IPCable cable = getRemote();
        if (cable == null) {
            LoginResultHolder.error("Cable", "no cable to %s", processName);
            return defaultValue(method.getReturnType());
        }
        IPCInvocation invocation = IPCInvocation.obtain(implClassName, method.getName(), args, method.getParameterTypes());
        try {
            IPCInvokeResult result = cable.invokeSync(invocation);
            Object value = result != null ? result.getResult() : null;
            // A null is swapped for the type's default because a proxy method with a primitive
            // return type throws NullPointerException when handed null.
            return value != null ? value : defaultValue(method.getReturnType());
        } catch (RemoteException e) {
            // Dropping the binder makes the next call query the provider again.
            remote = null;
            LoginResultHolder.error("Cable", "invoke err %s", e);
            return defaultValue(method.getReturnType());
        } finally {
            invocation.release();
        }
    }

    private synchronized IPCable getRemote() {
        // Re-queries when there is no binder yet or the cached binder's process has died.
        if (remote == null || !remote.asBinder().isBinderAlive()) {
            Cursor cursor = Cable.getAppContext().getContentResolver()
                    .query(CableProvider.getUri(processName), null, null, null, null);
            IBinder binder = CableCursor.getBinder(cursor);
            if (cursor != null) {
                cursor.close();
            }
            remote = IPCable.Stub.asInterface(binder);
        }
        return remote;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return (char) 0;
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }
}
