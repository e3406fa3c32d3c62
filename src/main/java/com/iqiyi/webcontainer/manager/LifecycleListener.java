package com.iqiyi.webcontainer.manager;

/** Told when the web container comes to the front and when it stops. */
public interface LifecycleListener {
    void onContainerResume();

    void onContainerStop();
}
