/*
 * Gives callers an implementation of an interface whose implementation class may live in another
 * process. of builds the class directly when the target process is the current one and otherwise
 * hands out a java.lang.reflect.Proxy backed by ProxyHandler, while getModule always hands out the
 * proxy. Proxies are cached per class name and process in a map shared by both paths. appContext
 * must be set through init or initContext first, because of, getModule and getAppContext all read
 * it.
 */
package com.iqiyi.cable;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.cable.util.CheckUtils;
import com.iqiyi.cable.util.LoginResultHolder;
import com.iqiyi.cable.util.ProcessUtils;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public class Cable {

    /**
     * Set by init and read through getAppContext, which the process checks in of and getModule
     * depend on.
     */
    static Context appContext;
    /**
     * Keyed by implClassName joined directly to processName, e.g. "com.app.Impl" and ":cloud" give
     * "com.app.Impl:cloud".
     */
    static Map<String, Object> proxyCache = new ConcurrentHashMap<>();

    /**
     * Uses the public no-arg constructor; any failure is logged and yields null, which of treats
     * as the signal to fall back to a proxy.
     */
    private static <Interface> Interface createInstance(Class<? extends Interface> implClass) {
        Interface instance = null;
        try {
            instance = implClass.newInstance();
        } catch (Exception e) {
            LoginResultHolder.error("Cable", "newInstance err %s", e);
        }
        return instance;
    }

    private static <Interface> Interface createProxy(Class<Interface> mInterface, String implClassName, String processName) {
        Interface result = null;
        String key = implClassName + processName;
        // A cached entry is reused, so repeated lookups return the same proxy; if get returns null
        // the code falls through and builds a new one.
        if (proxyCache.containsKey(key)) {
            Object rawObj = proxyCache.get(key);
            if (rawObj != null) {
                return (Interface) rawObj;
            }
        }
        // The proxy implements only mInterface and routes every call to a ProxyHandler that holds
        // the target process name and class name.
        result = (Interface) Proxy.newProxyInstance(mInterface.getClassLoader(),
                new Class[]{mInterface},
                new ProxyHandler(processName, implClassName));
        proxyCache.put(key, result);
        return result;
    }

    static void initContext(Context context) {
        Cable.init(context, null);
    }

    public static Context getAppContext() {
        CheckUtils.require(appContext, "Cable not init");
        return appContext;
    }

    public static <Interface> Interface getModule(Class<Interface> mInterface, String implClassName, String processName) {
        // Only logs when the target is local; unlike of, it still returns the proxy rather than a
        // direct instance.
        if (ProcessUtils.isCurrentProcess(getAppContext(), processName)) {
            LoginResultHolder.debug("Cable", "getModule isCurrentProcess");
        }
        return createProxy(mInterface, implClassName, processName);
    }

    public static void init(Context context, CableInitializer initializer) {
        appContext = context;
        CableInitializer.init(initializer);
    }

    public static boolean isDebug() {
        return CableInitializer.getInitializer().isDebug();
    }

    /**
     * 通过代理构造方法,发起远程调用,获取远程服务
     *
     * @param mInterface    接口类型
     * @param implClassName 要调用的远程impl类必须要实现的接口
     * @param processName   远程impl所在进程名, 如'.cloud'
     * @param <Interface>   接口范型
     * @return 接口 的 代理或者实现, 直接使用该接口可以调用实现
     */
    @NonNull
    public static <Interface> Interface of(Class<Interface> mInterface, Class<? extends Interface> implClassName, String processName) {
        CheckUtils.require(mInterface, implClassName);
        // A local target gets a direct instance and skips IPC; if construction fails, execution
        // continues to the proxy path below.
        if (ProcessUtils.isCurrentProcess(getAppContext(), processName)) {
            Interface i = createInstance(implClassName);
            if (i != null) {
                return i;
            }
        }
        return createProxy(mInterface, implClassName.getName(), processName);
    }


}
