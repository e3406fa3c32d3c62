package com.iqiyi.pushsdk;

import android.content.Context;

import com.iqiyi.pushservice.BasicPushParam;

/**
 * The push SDK of a process: set up once with the application context and, when known, the
 * app's push parameters.
 */
public enum PushSdkCore {
    INSTANCE;

    private Context context;
    private BasicPushParam param;

    public void init(Context context, BasicPushParam param) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        if (param != null) {
            this.param = param;
        }
    }
}
