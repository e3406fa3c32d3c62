package com.iqiyi.wow;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.apmq.msg.ProcessInfo;

import java.lang.reflect.Proxy;

/**
 * Entry of APMQ, the message queue between the app's processes: an interface called on a proxy
 * runs on its ProxyTarget implementation in the target process.
 */
public class ApmqContext {

    /** The action of the intents that carry messages to MQReceiver and MQService. */
    static final String ACTION_MESSAGE = "com.iqiyi.apmq.MESSAGE";

    public static Context context;

    public static void init(Application application) {
        context = application;
        BroadcastInvoker.registerReceiver();
    }

    /**
     * Synchronous call into the target process through its MQProvider; the result comes back.
     */
    public static <T> T getService(@NonNull Class<T> api, @NonNull ProcessInfo target) {
        return createProxy(api, target, false, false);
    }

    public static <T> T get(@NonNull Class<T> api, @NonNull ProcessInfo target) {
        return getService(api, target);
    }

    /**
     * async calls return at once with the default value: through MQService of the target, or,
     * with broadcast, through MQReceiver of the target (every process when target is null).
     */
    @SuppressWarnings("unchecked")
    public static <T> T createProxy(@NonNull Class<T> api, @Nullable ProcessInfo target,
                                    boolean async, boolean broadcast) {
        AbstractMessageInvoker invoker;
        if (!async) {
            invoker = new ContentProviderInvoker(api, null, target);
        } else if (broadcast) {
            invoker = new BroadcastInvoker(api, null, target);
        } else {
            invoker = new ServiceInvoker(api, null, target);
        }
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, invoker);
    }
}
