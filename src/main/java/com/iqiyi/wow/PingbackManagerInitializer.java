/*
 * Builder that collects the context, sender, error callback, interceptors, PingbackContext and
 * debug flag for the pingback system. initialize validates the required parts, registers the
 * interceptors with the PingbackManager singleton, initializes the database, logger sender and
 * error handler, and then calls PingbackManager.init. A static flag then makes any later
 * initialize on any instance throw.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * Pingback 初始化类
 */
public final class PingbackManagerInitializer {
    private Context appContext;
    private PingbackSender5 sender;
    private ErrorCallback errorCallback;
    private ArrayList<PingbackInterceptor> interceptors;
    private PingbackContext pingbackContext;
    private PingbackManager manager;
    private boolean debugMode = false;
    /**
     * Static, so it is shared by every initializer instance in the process.
     */
    private static boolean initialized;

    /**
     * @param appContext Application Context
     */
    public PingbackManagerInitializer(@NonNull Context appContext) {
        // Only the application context is kept, not the passed context itself.
        this.appContext = appContext.getApplicationContext();
    }

    private static void setInitialized(boolean setInitialized) {
        initialized = setInitialized;
    }

    public PingbackManagerInitializer setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    /**
     * 设置获取各种数据的接口。
     * @param pingbackContext 获取数据的接口
     */
    public PingbackManagerInitializer setPingbackContext(PingbackContext pingbackContext) {
        this.pingbackContext = pingbackContext;
        return this;
    }

    public PingbackManagerInitializer addInterceptor(PingbackInterceptor interceptor) {
        if (interceptors == null) {
            interceptors = new ArrayList<>(5);
        }
        interceptors.add(interceptor);
        return this;
    }

    /**
     * 设置Pingback发送的实现类
     * @param sender 发送的实现
     */
    public PingbackManagerInitializer setSender(PingbackSender5 sender) {
        this.sender = sender;
        return this;
    }

    public PingbackManagerInitializer setDebugMode(boolean isDebugMode) {
        debugMode = isDebugMode;
        return this;
    }

    /**
     * The flag is set only after every step completes, so an exception partway through leaves it
     * false.
     */
    public synchronized void initialize() {
        if (initialized) {
            throw new AlreadyInitializedException();
        }
        if (appContext == null) {
            throw new MissingComponentException("Context");
        }
        if (pingbackContext == null) {
            throw new MissingComponentException("PingbackContext");
        }
        manager = PingbackManager.getInstance();
        // Interceptors join the manager's list in the order added; the manager ignores nulls.
        if (interceptors != null && !interceptors.isEmpty()) {
            for (int i = 0; i < interceptors.size(); i++) {
                manager.addInterceptor(interceptors.get(i));
            }
        }

        // The database is initialized before PingbackManager.init, which constructs
        // DatabaseStorage.
        PingbackDatabase.init(appContext);
        sender.setDebug(debugMode);
        PingbackLogger.setSender(sender);
        PingbackErrorHandler.setErrorCallback(errorCallback);
        PingbackManager.init(appContext, pingbackContext);
        PingbackManagerInitializer.setInitialized(true);
    }

    /**
     * Thrown by initialize on any call after a successful one.
     */
    static class AlreadyInitializedException extends PingbackException {
        public AlreadyInitializedException() {
            super("PingbackManager is already initialized.");
        }
    }

    /**
     * Names the missing component, such as "Context" or "PingbackContext", in its message.
     */
    static class MissingComponentException extends PingbackException {
        public MissingComponentException(String which) {
            super(String.format("Failed to initialize PingbackManager, %s is Missing", which));
        }
    }
}
