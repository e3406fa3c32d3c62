/*
 * Routes bridge calls by reflection: register and unregister change the subscriber list under the
 * instance lock. dispatch copies that list, then on each subscriber invokes every public method
 * whose SubscribeFunc funcName equals the call's funcName and whose only parameter is a
 * FuncTaskParamData.
 */
package com.iqiyi.jsbridgecore;

import android.util.Log;

import com.iqiyi.jsbridgecore.subscribefunc.SubscribeFunc;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the objects whose public {@link SubscribeFunc} methods (taking one FuncTaskParamData)
 * answer the page's bridge calls, from register until unregister.
 */
public class SubscribeFuncRegistry {

    static final SubscribeFuncRegistry INSTANCE = new SubscribeFuncRegistry();

    final List<Object> subscribers = new ArrayList<>();

    public static SubscribeFuncRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        // The contains check, which uses the object's equals, keeps a subscriber from being listed
        // twice, so one call never runs its methods twice.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Calls every registered method named for data.funcName; false when none is.
     */
    public boolean dispatch(FuncTaskParamData data) {
        List<Object> targets;
        synchronized (this) {
            // Copying under the lock lets handlers run without holding it, and lets them register
            // or unregister without changing the loop.
            targets = new ArrayList<>(subscribers);
        }
        boolean handled = false;
        for (Object target : targets) {
            for (Method method : target.getClass().getMethods()) {
                SubscribeFunc func = method.getAnnotation(SubscribeFunc.class);
                if (func == null || !func.funcName().equals(data.funcName)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                if (types.length != 1 || types[0] != FuncTaskParamData.class) {
                    continue;
                }
                try {
                    method.invoke(target, data);
                    handled = true;
                } catch (Exception e) {
                    Log.e("JsBridge", "call of " + data.funcName + " failed", e);
                }
            }
        }
        return handled;
    }
}
