package com.iqiyi.wow;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;

/**
 * An initializer that App calls at each stage of the application's start, with the current process.
 */
public interface AppLifecycleListener {
    /** From Application.attachBaseContext. */
    void onBaseContextAttached(App app, ProcessInfo processInfo);

    /** From Application.onCreate. */
    void onCreate(App app, ProcessInfo processInfo);

    /** On a background thread, once every listener has run onCreate. */
    void onAsyncInit(App app, ProcessInfo processInfo);
}
