package com.iqiyi.wow;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;

/**
 * Splits the application's stages into the steps that the initializers override: when the base
 * context is attached, onAppCreate then onProcessAttach; at onCreate, onMainInit, onProcessStart
 * and onProcessReady; on the background thread, onPostInit.
 */
public abstract class BaseAppInitializer implements AppLifecycleListener {

    @Override
    public void onBaseContextAttached(App app, ProcessInfo processInfo) {
        onAppCreate(app, processInfo);
        onProcessAttach(app, processInfo);
    }

    @Override
    public void onCreate(App app, ProcessInfo processInfo) {
        onMainInit(app, processInfo);
        onProcessStart(app, processInfo);
        onProcessReady(app, processInfo);
    }

    @Override
    public void onAsyncInit(App app, ProcessInfo processInfo) {
        onPostInit(app, processInfo);
    }

    public void onAppCreate(App application, ProcessInfo process) {
    }

    public void onProcessAttach(App app, ProcessInfo processInfo) {
    }

    public void onMainInit(App application, ProcessInfo process) {
    }

    public void onProcessStart(App app, ProcessInfo processInfo) {
    }

    public void onProcessReady(App app, ProcessInfo processInfo) {
    }

    public void onPostInit(App application, ProcessInfo process) {
    }

    public void onProcessStop(App app, ProcessInfo processInfo) {
    }
}
