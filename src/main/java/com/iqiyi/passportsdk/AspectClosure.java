package com.iqiyi.passportsdk;

import android.content.Context;

/**
 * A start of the passport in a process, with its context and the process's name (null when not
 * given). The one last set is the one that start() runs.
 */
public abstract class AspectClosure {
    static AspectClosure instance;

    protected Context context;
    protected String processName;

    public abstract void realInit();

    static void start() {
        instance.realInit();
    }
}
